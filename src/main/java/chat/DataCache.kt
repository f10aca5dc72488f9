package chat

/** The repository's second data source; nothing reads from it yet. */
class DataCache
