package app.bralaro.com.util

import androidx.lifecycle.MutableLiveData
import java.util.concurrent.ConcurrentHashMap

object LiveDataRegistry {
    // 使用 Any 作为存储类型, 真正的类型由调用方约定控制.
    private val liveDataMap = ConcurrentHashMap<String, MutableLiveData<Any>>()

    /**
     * 通过事件 key 获取对应的 MutableLiveData, 不存在时创建.
     *
     * Registry 只负责按 key 取 LiveData, 不关心泛型类型, 类型一致性由调用方保证.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getLiveData(key: String): MutableLiveData<T> {
        val existing = liveDataMap[key]
        if (existing != null) {
            // The cast is unchecked. A key used with two different types fails only where a value
            // is read as the wrong type.
            return existing as MutableLiveData<T>
        }
        val created = MutableLiveData<Any>()
        // putIfAbsent settles a race between two first callers, so both get the same instance.
        val prev = liveDataMap.putIfAbsent(key, created)
        return (prev ?: created) as MutableLiveData<T>
    }
}
