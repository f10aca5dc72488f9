package callback

/** Marks a fragment that FragmentInjectionCallbacks injects. */
interface FragmentCallback
