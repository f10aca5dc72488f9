package app.bralaro.com.data.model

// 用户
data class UserItem(
    var id: Int? = null,
    var name: String? = null, // 用户名字
    var phone: Long? = null, // 用户电话
    var sex: Int? = null,
    var birthday: String? = null, // 出生日期
    var portrait: String? = null, // 头像地址
    var addr: String? = null, // 区域
    var addrCode: String? = null, // 区域code
    var detailLevel: Int? = null, // 区域精度
    var answerLength: Int? = null,
    var toneStyle: Int? = null,
    var addressStyle: Int? = null,
    var timePrecision: Int? = null,
    var currentCity: String? = null
)
