package storage

/** The browser's settings store (see repository.BrowserRepositoryImpl). */
interface BrowserRepository
