/*
 * Lists the two supported payment methods, WECHAT and ALIPAY.
 */
package app.bralaro.com.pay

/**
 * 支付方式
 */
enum class PayType {
    WECHAT, ALIPAY
}
