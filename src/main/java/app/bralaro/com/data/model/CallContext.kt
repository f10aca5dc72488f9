/*
 * Three call contexts (accept, start, join), each with a fixed string value.
 */
package app.bralaro.com.data.model

/**
 * 通话上下文标识
 */
enum class CallContext(val value:String){
    CONTEXT_ACCEPT_CALL("context_accept_call"),
    CONTEXT_START_CALL("context_start_call"),
    CONTEXT_JOIN_CALL("context_join_call")

}
