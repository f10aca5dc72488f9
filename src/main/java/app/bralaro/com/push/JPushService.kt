/*
 * Subclasses JCommonService unchanged, adding no behavior of its own.
 */
package app.bralaro.com.push

import cn.jpush.android.service.JCommonService

class JPushService : JCommonService()
