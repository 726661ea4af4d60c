/*
 * Stores browser entries as a cached state flow per category, loaded lazily from that category's
 * file the first time the category is used. add builds a new list, rewrites the whole file and
 * then publishes the list, so collectors of categoryFlow see each added entry. Each line is url,
 * tab, title; newlines in a title become spaces so an entry stays on one line.
 */
package files

import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Browser entries (title, url) by category (1 start page, 2 bookmarks, 4 history, 5 downloads,
 * 10 shortcuts), one plain file each under [dir], a line per entry. */
class FileStore(private val dir: File) {

    data class Entry(val title: String, val url: String)

    private val categories = ConcurrentHashMap<Int, MutableStateFlow<List<Entry>>>()

    fun categoryFlow(category: Int): StateFlow<List<Entry>> = state(category)

    /**
     * Synchronized so that two adds cannot both start from the same old list and lose an entry.
     */
    @Synchronized
    fun add(category: Int, entry: Entry) {
        val entries = state(category).value + entry
        dir.mkdirs()
        /**
         * For example Entry("Page 1", "u1") is written as u1, a tab, Page 1 and a newline;
         * writeText replaces the file's contents.
         */
        file(category).writeText(entries.joinToString("") { "${it.url}\t${it.title.replace('\n', ' ')}\n" })
        /**
         * Published only after the write, so a failing write leaves the flow unchanged.
         */
        state(category).value = entries
    }

    /**
     * computeIfAbsent reads the file only when the category has no flow yet.
     */
    private fun state(category: Int) = categories.computeIfAbsent(category) { MutableStateFlow(read(it)) }

    private fun file(category: Int) = File(dir, "category_$category")

    /**
     * A missing file gives no entries, and splitting only at the first tab keeps any later tabs
     * inside the title.
     */
    private fun read(category: Int) = file(category).takeIf { it.exists() }?.readLines().orEmpty()
        .map { it.split('\t', limit = 2).let { (url, title) -> Entry(title, url) } }

    companion object {
        const val BOOKMARKS = 2
    }
}
