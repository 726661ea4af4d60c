package storage

/** The database that holds the user agents (see repository.UserAgentStoreImpl). */
interface UserAgentStore
