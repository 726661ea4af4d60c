/*
 * Drives the explorer activities under Robolectric against a temporary external storage folder,
 * through the real list views, edit bars and folder picker. Helpers make files, lay out the list
 * so its rows exist, select two text files and answer the picker with a chosen folder. Each test
 * then checks the files on disk, the intents started or the dialog shown. Some tests call the view
 * model directly to reach cases the UI does not, such as failing copies and empty selections.
 */
package com.welveno.android.rocketbrowser.ui.explorer

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract.buildTreeDocumentUri
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callbacks.*
import com.qdgs.groupdance.R
import com.welveno.android.filemanager.repository.FileRepository.DocumentType
import com.welveno.android.filemanager.repository.IFileRepository
import com.welveno.android.rocketbrowser.*
import com.welveno.android.rocketbrowser.ui.explorer.home.viewmodel.RecentFileViewModel
import com.welveno.android.rocketbrowser.ui.explorer.list.FileItemAdapter
import com.welveno.android.rocketbrowser.ui.explorer.list.app.ApplicationFilesActivity
import com.welveno.android.rocketbrowser.ui.explorer.list.doc.DocumentFilesActivity
import fileitem.*
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment

/** One storage folder for the run: FileProvider keeps the first root it reads. */
private val storage = Files.createTempDirectory("storage")

@RunWith(RobolectricTestRunner::class)
@Suppress("DEPRECATION")
class ExplorerTest {

    // Runs for every test instance: the folder is emptied and recreated at the same path, so each
    // test starts with empty storage while FileProvider still points to it.
    init {
        storage.toFile().deleteRecursively()
        ShadowEnvironment.setExternalStorageDirectory(Files.createDirectories(storage))
    }

    /** Makes [name] under external storage; a name ending in / makes a folder. */
    private fun file(name: String, text: String = name) = File(Environment.getExternalStorageDirectory(), name).apply {
        // Parents are made first, so a nested name can be written directly.
        parentFile!!.mkdirs()
        // Text defaults to the name itself.
        if (name.endsWith("/")) mkdirs() else writeText(text)
    }

    // a.txt holds 5 bytes and b.txt holds 6, which the details dialog sums to 11 B.
    private val a = file("docs/a.txt", "hello")
    private val b = file("docs/b.txt", "world!")

    // Each call builds and starts a new document list activity for the given type, text by
    // default.
    private fun documents(type: DocumentType = DocumentType.TEXT): DocumentFilesActivity =
        buildActivity(DocumentFilesActivity::class.java, Intent().putExtra(DocumentFilesActivity.EXTRA_DOCUMENT_TYPE, type)).setup().get()

    // The list fragment sits inside the child fragment manager of the fragment in the activity's
    // container.
    private val BaseExplorerEditableActivity<*>.listFragment
        get() = supportFragmentManager.findFragmentById(R.id.fragment_container)!!.childFragmentManager.findFragmentById(R.id.list_container)!!

    /** The list, laid out once it shows [count] entries. */
    private fun BaseExplorerEditableActivity<*>.list(count: Int) = (listFragment.requireView() as RecyclerView).also {
        // Waiting for the adapter count first means the rows exist before the view is measured.
        waitFor { it.adapter!!.itemCount == count }
        // An exact 1080 by 1920 measure and layout creates the view holders that itemAt needs.
        it.measure(1080 or View.MeasureSpec.EXACTLY, 1920 or View.MeasureSpec.EXACTLY)
        it.layout(0, 0, 1080, 1920)
    }

    private val RecyclerView.items get() = (adapter as FileItemAdapter).currentList

    // Throws when no view holder exists at that position, for example before layout.
    private fun RecyclerView.itemAt(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView

    // Robolectric hands out each started activity once, and null when none is left.
    private fun Activity.started() = shadowOf(this).nextStartedActivity

    // The chooser wraps the real intent in EXTRA_INTENT, which this unwraps.
    private fun Activity.chosen() = started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!

    private fun names(items: Collection<*>) = items.map { (it as FileItem).name }

    /** a.txt and b.txt selected through the list: a long press and a checkbox. */
    private fun selectBoth() = documents().apply {
        // The long press starts edit mode with a.txt, and the checkbox then adds b.txt.
        list(2).itemAt(0).performLongClick()
        list(2).itemAt(1).findViewById<CheckBox>(R.id.check_box)!!.performClick()
        // The bars appear once the selection collector has run.
        waitFor { topBinding.btnEditModeClose.isShown }
    }

    /** Presses copy or move and hands back [folder] as the folder picker's result. */
    private fun DocumentFilesActivity.pickFolder(button: View, folder: String) {
        button.performClick()
        // FolderPickerCallback turns the tree id primary:folder into external storage plus the
        // folder name.
        val tree = buildTreeDocumentUri("com.android.externalstorage.documents", "primary:$folder")
        // Delivers the result to the launcher that started the picker, as the system would.
        shadowOf(this).receiveResult(shadowOf(this).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(tree))
        // The completion callback clears the selection, which marks the operation as finished.
        waitFor { editModeViewModel.selectedItems.isEmpty() }
    }

    @Test
    fun selectionShowsAndHidesTheEditBars() {
        val activity = selectBoth()
        // Collecting the count here records its current value and each change after it.
        val count = collected(activity.editModeViewModel.selectedCountFlow)
        assertTrue(activity.bottomBinding.btnCopy.isShown)
        // Unchecking b.txt leaves one item selected and the bars still shown.
        activity.list(2).itemAt(1).findViewById<CheckBox>(R.id.check_box)!!.performClick()
        waitFor { count.last() == 1 }
        activity.topBinding.btnEditModeClose.performClick()
        // Closing empties the selection and hides both bars.
        waitFor { count.last() == 0 && !activity.topBinding.btnEditModeClose.isShown }
        assertFalse(activity.bottomBinding.btnCopy.isShown)
    }

    @Test
    fun copyPutsTheFilesInThePickedFolder() {
        selectBoth().apply { pickFolder(bottomBinding.btnCopy, "copies") }
        // The copies hold the same text, and the originals remain.
        assertEquals(listOf("hello", "world!"), listOf("a", "b").map { file("copies/").resolve("$it.txt").readText() })
        assertTrue(a.exists() && b.exists())
    }

    @Test
    fun moveTakesTheFilesToThePickedFolderAndReloads() {
        val activity = selectBoth().apply { pickFolder(bottomBinding.btnMove, "moved") }
        // After a move neither original is left.
        assertFalse(a.exists() || b.exists())
        // The reloaded list shows the same two files at their new paths.
        waitFor { activity.list(2).items.all { it.path.contains("/moved/") } }
    }

    @Test
    fun deleteRemovesTheFiles() {
        // list(0) waits for the reload that follows the delete.
        selectBoth().apply { bottomBinding.btnDelete.performClick() }.list(0)
        assertFalse(a.exists() || b.exists())
    }

    @Test
    fun sendSharesTheSelection() {
        val activity = selectBoth().apply { bottomBinding.btnSend.performClick() }
        val send = activity.chosen()
        // The two text files are shared together under their common type.
        assertEquals(listOf(Intent.ACTION_SEND_MULTIPLE, "text/plain"), listOf(send.action, send.type))
        // The stream uris are exactly the selected items' uris.
        assertEquals(activity.editModeViewModel.selectedItems.map { (it as FileItem).uri }.toSet(),
            send.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.toSet())
    }

    @Test
    fun moreShowsCountAndSize() {
        // The dialog counts two items and sums 5 + 6 bytes.
        selectBoth().bottomBinding.btnMore.performClick()
        val message = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!
        assertEquals("2 items, 11 B", message.text.toString())
    }

    @Test
    fun selectionIsCopiedOnWriteAndBlankTypesAndEmptySelectionsShareNothing() {
        val activity = documents()
        val viewModel = activity.editModeViewModel
        viewModel.select(FileItem(activity, a))
        // The set published before the second select stays as it was, since a new set replaces it
        // rather than changing it.
        val published = viewModel.selectionFlow.value
        viewModel.select(FileItem(activity, file("docs/c.unknownkind")))
        assertEquals(setOf(FileItem(activity, a)), published)
        // The unknown extension has no mime type, yet the shared type is still text/plain.
        viewModel.shareSelected(activity)
        assertEquals("text/plain", activity.chosen().type)
        viewModel.clearSelection()
        viewModel.shareSelected(activity)
        // An empty selection starts no activity at all.
        assertNull(activity.started())
    }

    @Test
    fun failedCopyReachesOnError() {
        // An existing a.txt in the target makes the copy throw.
        file("copies/a.txt", "older")
        val activity = documents()
        activity.editModeViewModel.select(FileItem(activity, a))
        var error: Throwable? = null
        // onComplete fails the test if the copy is reported as done.
        activity.editModeViewModel.copyFilesTo(activity, file("copies/"), ValueCallback { fail() }, Action { error = it })
        waitFor { error != null }
        // The failed copy leaves the older content in place.
        assertEquals("older", file("copies/").resolve("a.txt").readText())
    }

    @Test
    fun documentsOfATypeAreListedAndOpenedButNotFolders() {
        // c.TXT matches text by its lowercased extension, paper.pdf is of another type, and
        // folder.txt is a folder.
        listOf("docs/c.TXT", "docs/paper.pdf", "docs/folder.txt/").forEach { file(it) }
        val activity = documents()
        val list = activity.list(3)
        // Only the three text files are listed, in name order.
        assertEquals(listOf("a.txt", "b.txt", "c.TXT"), names(list.items))
        // Tapping b.txt offers a view of it as text/plain.
        list.itemAt(1).performClick()
        val view = activity.chosen()
        assertEquals(listOf(Intent.ACTION_VIEW, "text/plain"), listOf(view.action, view.type))
        (activity.listFragment as FileItemListener).onItemClick(FileEntryItem(FileItem(activity, file("docs/folder.txt/"))))
        // A folder entry starts nothing, even though its name looks like a text file.
        assertNull(activity.started())
    }

    @Test
    fun applicationFilesShowApksInAGrid() {
        // The apk lies in a download folder under external storage.
        file("download/app.apk")
        val activity = buildActivity(ApplicationFilesActivity::class.java).setup().get()
        val list = activity.list(1)
        assertEquals(listOf("app.apk"), names(list.items))
        // The application list is laid out as a four-column grid.
        assertEquals(4, (list.layoutManager as GridLayoutManager).spanCount)
        list.itemAt(0).performClick()
        // Opening the apk offers it under the package archive mime type.
        assertEquals("application/vnd.android.package-archive", activity.chosen().type)
        list.itemAt(0).performLongClick()
        // A long press selects the apk alone.
        assertEquals(listOf("app.apk"), names(activity.editModeViewModel.selectedItems))
    }

    @Test
    fun recentFilesAreNewestFirstAndFailureGivesNone() {
        // Future modification times set the order: the apk is newest, then a.txt, then the
        // untouched b.txt.
        file("download/app.apk").setLastModified(System.currentTimeMillis() + 60_000)
        a.setLastModified(System.currentTimeMillis() + 30_000)
        val viewModel = koinGet<RecentFileViewModel>()
        val recent = collected(viewModel.recentFiles)
        // Waits past the initial empty value.
        waitFor { recent.last() != emptyList<Any>() }
        assertEquals(listOf("app.apk", "a.txt", "b.txt"), names(recent.last() as List<*>))
        // Loading directly returns the same three files.
        assertEquals(3, runBlocking { viewModel.loadRecentFiles() }.size)
        // Replaces the file repository with one whose recent files fail with a SecurityException.
        loadKoinModules(module {
            single<IFileRepository> {
                object : IFileRepository {
                    override fun getRecentFiles() = Result.failure<List<FileItem>>(SecurityException())
                    override fun getDocuments(type: DocumentType) = emptyList<FileItem>()
                }
            }
        })
        // A failure from the repository gives an empty list instead of an exception.
        assertEquals(emptyList<FileItem>(), runBlocking { koinGet<RecentFileViewModel>().loadRecentFiles() })
    }

    /** Taps image [tapped] of an image list, then starts the preview that this asks for, on [current]. */
    private fun preview(tapped: Int, current: String? = null) = buildActivity(ImagePreviewActivity::class.java).also {
        // a.png and b.png share the album folder, while c.png lies elsewhere, so it is not a
        // sibling of either.
        listOf("album/a.png", "album/b.png", "c.png").forEach { file(it) }
        val activity = documents(DocumentType.IMAGE)
        // Tapping stores the siblings and the current image in ImagePreviewActivity's static
        // fields and requests the preview.
        activity.list(3).itemAt(tapped).performClick()
        assertEquals(ImagePreviewActivity::class.java.name, activity.started().component!!.className)
        // Replacing the current image afterwards lets a test open the preview on an image that is
        // not in the list.
        current?.let { ImagePreviewActivity.currentImage = FileItem(activity, file(it)) }
        // The controller was built before the tap but is only created and started here, after the
        // statics are set.
        it.setup()
    }

    @Test
    fun previewOpensAtTheImageFollowsThePageAndClosesCleared() {
        val controller = preview(1)
        // Only the tapped image's siblings are in the preview list.
        assertEquals(listOf("a.png", "b.png"), names(ImagePreviewActivity.previewImages))
        val pager = controller.get().binding.viewPager
        val topBar = controller.get().binding.topBar.topBar
        // The pager opens at the tapped image's index, which is 1 for b.png.
        waitFor { pager.currentItem == 1 }
        assertEquals("b.png", topBar.title.toString())
        pager.currentItem = 0
        // The top bar's title follows the current page.
        assertEquals("a.png", topBar.title.toString())
        controller.recreate()
        // Recreation keeps both pages, since the list lives in static state.
        assertEquals(2, controller.get().pagerAdapter.itemCount)
        controller.get().findViewById<View>(com.qmuiteam.qmui.R.id.qmui_topbar_item_left_back)!!.performClick()
        // The back button finishes the activity.
        assertTrue(controller.get().isFinishing)
        controller.pause().stop().destroy()
        // Destroying the finished activity clears the shared list and the current image.
        assertTrue(ImagePreviewActivity.previewImages.isEmpty() && ImagePreviewActivity.currentImage == null)
    }

    @Test
    fun imageNotInTheListKeepsTheFirstPage() {
        val pager = preview(1, "elsewhere/d.png").get().binding.viewPager
        waitFor { pager.adapter!!.itemCount == 2 }
        // An image missing from the list leaves the pager at its first page.
        assertEquals(0, pager.currentItem)
    }
}
