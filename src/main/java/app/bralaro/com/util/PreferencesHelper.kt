/*
 * Keeps the app's local settings and session values behind one injected singleton, backed by
 * either a SharedPreferences file or MMKV. Construction runs migrateToMmkv, which decides which
 * store the lateinit preferences field points to. Every typed getter and setter then goes through
 * getPreferences(), so none of them may run before that assignment. Login info and password skip
 * that field and always go straight to MMKV through encode and decodeString. The private helpers
 * fix the defaults: a missing string reads as empty, a boolean as false, and an int or long as -1,
 * while getters that call the store directly choose their own defaults.
 */
package app.bralaro.com.util

import android.content.SharedPreferences
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import repository.AliAuthConfig
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PreferencesHelper @Inject constructor(private val _preferences: SharedPreferences, private val _mmkvPrefererences: MMKV, val gson: Gson){
    /**
     * This is the active store. It is assigned only through setPreferences, first during init, and
     * getPreferences() throws if it is read before that.
     */
    private lateinit var preferences: SharedPreferences

    private val mmkvPrefs: MMKV
        get() = _mmkvPrefererences

    //拒绝定位后再次询问前的等待时长：7 天。
    private val declineWindowMillis = 7L * 24 * 60 * 60 * 1000

    private fun getPreferences():SharedPreferences{
        return preferences
    }

    fun getString2(key: String): String {
        return getPreferences().getString(key, "").toString()
    }
    private fun putStringSet2(key: String, value: HashSet<String>) {
        getPreferences().edit().putStringSet(key, value).apply()
    }

    /**
     * Returns a new HashSet copied from the stored set, or an empty one when the key is absent, so
     * callers can change the result without touching the store's own set.
     */
    private fun getStringSet2(key: String): HashSet<String> {
        val value = getPreferences().getStringSet(key, null)
        return if (value == null) {
            HashSet()
        } else {
            HashSet(value)
        }
    }
    fun putBoolean2(key: String, value: Boolean) {
        getPreferences().edit().putBoolean(key, value).apply()
    }

    fun getBoolean2(key: String): Boolean {
        return getPreferences().getBoolean(key, false)
    }

    private fun putInt2(key: String, value: Int) {
        getPreferences().edit().putInt(key, value).apply()
    }

    /**
     * -1 marks a missing key, so getAgreement and getNotificationCount return -1 until a value is
     * set.
     */
    private fun getInt2(key: String): Int {
        return getPreferences().getInt(key, -1)
    }

    fun putString2(key: String, value: String) {
        getPreferences().edit().putString(key, value).apply()
    }

    fun putLong2(key: String, value: Long) {
        getPreferences().edit().putLong(key, value).apply()
    }

    /**
     * -1 marks a missing key; getTtsTokenExpire and shouldShowLocationPrompt test for a negative
     * value to detect it.
     */
    private fun getLong2(key: String): Long {
        return getPreferences().getLong(key, -1)
    }

    fun getToken(): String {
        return getPreferences().getString("token", "").toString()
    }

    fun setToken(token: String) {
        putString2("token", token)
    }

    fun getDeviceId(): String {
        return getString2("device_id")
    }

    fun setDeviceId(deviceId: String) {
        putString2("device_id", deviceId)
    }

    /**
     * When no phone has been stored this falls back to AliAuthConfig.testPhone, not to -1.
     */
    fun getUserPhone(): Long {
        return getPreferences().getLong("user_phone", AliAuthConfig.testPhone.toLong())
    }

    /**
     * Reads MMKV directly, so this value never lives in the SharedPreferences file and the
     * migration never copies or clears it.
     */
    fun getLoginInfo(): String{
        return mmkvPrefs.decodeString("login_info", "")
    }

    fun setLoginInfo(info: String){
        mmkvPrefs.encode("login_info", info)
    }

    fun setUserPassword(password: String){
        mmkvPrefs.encode("user_pwd", password)
    }

    fun setUserGuid(guid: String){
        putString2("user_guid", guid)
    }

    /**
     * Besides storing the number, this passes it to UserTracker.setUserId, so both are updated
     * together whenever this setter is used.
     */
    fun setUserPhone(value: Long) {
        putLong2("user_phone", value)
        UserTracker.setUserId(value)
    }

    fun getShownUsers(): HashSet<String>{
        return getStringSet2("SHOWN_USERS")
    }

    fun setShownUsers(users: HashSet<String>){
        putStringSet2("SHOWN_USERS", users)
    }

    fun setThemeSetting(setting: Int){
        putInt2("theme_setting", setting)
    }

    /**
     * Reads the store directly, so a missing value is 0 rather than getInt2's -1, even though
     * setThemeSetting writes through putInt2.
     */
    fun getThemeSetting(): Int {
        return getPreferences().getInt("theme_setting", 0)
    }

    /** The chat text size in sp, 16 (标准) until one is chosen. */
    fun setFontSize(size: Float){
        getPreferences().edit().putFloat("font_size", size).apply()
    }

    fun getFontSize(): Float{
        return getPreferences().getFloat("font_size",16f)
    }

    fun getStripeId(): String {
        return getPreferences().getString("STRIPE_ID", "").toString()
    }

    fun setStripeId(value: String){
        putString2("STRIPE_ID", value)
    }

    fun getAgreement(): Int{
        return getInt2("agr")
    }

    fun setAgreement(value: Int){
        putInt2("agr", value)
    }

    fun getMchId(): String{
        return getString2("mch_id")
    }

    fun setMchId(value: String){
        putString2("mch_id", value)
    }

    fun getNotificationCount(): Int{
        return getInt2("notification_count")
    }

    fun setNotificationCount(count: Int){
        putInt2("notification_count", count)
    }

    fun getTtsAppKey(): String {
        return getString2("tts_app_key")
    }

    fun getTtsToken(): String {
        return getString2("tts_token")
    }

    fun getTtsTokenExpire(): Long {
        val expire = getLong2("tts_token_expire")
        // A missing expiry (-1) is reported as 0, so a stored 0 and never-saved credentials look
        // the same to callers.
        return if (expire < 0) 0L else expire
    }

    fun saveTtsCredentials(appKey: String, token: String, expire: Long) {
        putString2("tts_app_key", appKey)
        putString2("tts_token", token)
        putLong2("tts_token_expire", expire)
    }

    fun getAliyunTtsVoice(): String {
        val value = getString2("aliyun_tts_voice")
        // A missing or empty voice falls back to the voice list's default. Storing "" therefore
        // also means the default.
        return if (value.isEmpty()) app.bralaro.com.ui.setting.VoiceSettingsManager.getDefaultVoice().voiceID else value
    }

    fun setAliyunTtsVoice(voiceID: String) {
        putString2("aliyun_tts_voice", voiceID)
    }

    fun getLocationLastCity(): String {
        return getString2("location_last_city")
    }

    fun setLocationLastCity(city: String) {
        putString2("location_last_city", city)
    }

    fun isLocationAgreed(): Boolean {
        return getBoolean2("location_agreed")
    }

    fun setLocationAgreed(value: Boolean) {
        putBoolean2("location_agreed", value)
    }

    /**
     * 是否需要展示定位授权页：
     *  - 用户已同意：不再弹
     *  - 已拒绝 < 7 天：本次不弹
     *  - 其余：弹
     */
    fun shouldShowLocationPrompt(): Boolean {
        if (isLocationAgreed()) return false
        val declinedAt = getLong2("location_declined_at")
        // A negative value means markLocationDeclined has never run.
        if (declinedAt < 0) return true
        // declineWindowMillis is 604,800,000 ms. A decline 3 days ago gives 259,200,000 ms
        // elapsed, which is below the window, so the result is false. After 8 days, 691,200,000 ms
        // reaches it and the prompt is shown again.
        return System.currentTimeMillis() - declinedAt >= declineWindowMillis
    }

    fun markLocationDeclined() {
        putLong2("location_declined_at", System.currentTimeMillis())
    }

    /** 记录已提示过去系统位置设置开启定位。 */
    fun markLocationSettingsPrompted() {
        putBoolean2("location_settings_prompted", true)
    }

    /** 标记待展示的新用户欢迎弹窗。 */
    fun markPendingNewUserWelcome() {
        putBoolean2("pending_new_user_welcome", true)
    }

    /**
     * 消费新用户欢迎标记：返回是否需要弹欢迎弹窗，并清除标记保证只弹一次。
     */
    fun consumePendingNewUserWelcome(): Boolean {
        // This reads the flag and then clears it, so a second call after one
        // markPendingNewUserWelcome returns false. The clearing write is skipped when nothing is
        // pending.
        val pending = getBoolean2("pending_new_user_welcome")
        if (pending) putBoolean2("pending_new_user_welcome", false)
        return pending
    }

    fun getFirstTimeAmbulance(): Boolean{
        return getPreferences().getBoolean("FIRSTTIME_AMBULANCE", false)
    }
    
    fun setFirstTimeAmbulance(value: Boolean){
        putBoolean2("FIRSTTIME_AMBULANCE", value)
    }

    fun getDeviceReg(): String{
        return getPreferences().getString("DEVICE_REG", "").toString()
    }
    fun setDeviceReg(value: String){
        putString2("DEVICE_REG", value)
    }

    fun getFirstTimeHome(): Boolean{
        return getPreferences().getBoolean("FIRSTTIME_HOME", false)
    }

    fun setFirstTimeHome(value: Boolean){
        putBoolean2("FIRSTTIME_HOME", value)
    }

    fun getFirstTimeHouse(): Boolean{
        return getPreferences().getBoolean("FIRSTTIME_HOSUE", false)
    }

    fun setFirstTimeHouse(value: Boolean){
        putBoolean2("FIRSTTIME_HOSUE", value)
    }

    // 新版保险协议通知
    fun getInsuranceNotice(): Boolean{
        return getPreferences().getBoolean("INSURANCE_NOTICE", false)
    }
    fun setInsuranceNotice(value: Boolean){
        putBoolean2("INSURANCE_NOTICE", value)
    }

    fun setLogNotificationPermission(value: Boolean){
        putBoolean2("LOG_NOTIFICATION_PERMISSION", value)
    }

    fun getLogNotificationPermission(): Boolean{
        return getPreferences().getBoolean("LOG_NOTIFICATION_PERMISSION", false)
    }

    /**
     * Defaults to 0 instead of getLong2's -1, so a migration from a file without this key writes 0
     * into MMKV.
     */
    fun getLogSocketEventFile(): Long{
        return getPreferences().getLong("LOG_SOCKET_EVENT_FILE", 0)
    }

    fun setLogSocketEventFile(timestamp: Long){
        putLong2("LOG_SOCKET_EVENT_FILE", timestamp)
    }

    /**
     * Redirects every later getter and setter to the given store. migrateToMmkv uses it to read
     * from the old file and then write to MMKV.
     */
    fun setPreferences(preferences: SharedPreferences) {
        this.preferences = preferences
    }

    /**
     * Runs after the property initializers declared above it. Each path through migrateToMmkv,
     * including the exception path, assigns preferences.
     */
    init {
        migrateToMmkv()
    }

    /**
     * 旧数据迁移：
     * 1. 检查 SharedPreferences 中是否有 user（旧用户标志）
     * 2. 预读旧 SharedPreferences 中的业务数据
     * 3. 清除旧 SharedPreferences
     * 4. 将预读的数据逐项写入 MMKV，此后 preferences 指向 MMKV
     */
    private fun migrateToMmkv() {
        try {
            val sp = _preferences
            // A non-null, non-empty "user" string in the old file is the only trigger for copying.
            // The clear below removes that entry too, so the next start finds no marker and copies
            // nothing.
            val hasUser = sp.getString("user", null)

            if (hasUser.isNullOrEmpty()) {
                // 无旧数据，直接切换到 MMKV
                setPreferences(_mmkvPrefererences)
                return
            }

            // 预读旧数据（切换前读取）
            setPreferences(sp)
            // preferences now points at the old file, so the ordinary getters read old values with
            // their usual defaults. For example, a missing notification count comes back as -1 and
            // is later written to MMKV as -1.
            val firstAmb = getFirstTimeAmbulance()
            val deviceReg = getDeviceReg()
            val shownUsers = getShownUsers()
            val firstHome = getFirstTimeHome()
            val firstHouse = getFirstTimeHouse()
            val insuranceNotice = getInsuranceNotice()
            val logPermission = getLogNotificationPermission()
            val notifCount = getNotificationCount()
            val logSocketFile = getLogSocketEventFile()
            val stripeId = getStripeId()
            val token = getToken()

            // 清除旧数据
            sp.edit().clear().apply()

            // 写入 MMKV
            setPreferences(_mmkvPrefererences)
            // The old file has just been cleared of every key, so only the eleven values read
            // above reach MMKV. Each is written through its normal setter.
            setFirstTimeAmbulance(firstAmb)
            setDeviceReg(deviceReg)
            setShownUsers(shownUsers)
            setFirstTimeHome(firstHome)
            setFirstTimeHouse(firstHouse)
            setInsuranceNotice(insuranceNotice)
            setLogNotificationPermission(logPermission)
            setNotificationCount(notifCount)
            setLogSocketEventFile(logSocketFile)
            setStripeId(stripeId)
            setToken(token)

        } catch (e: Exception) {
            // Any exception from reading, clearing or writing lands here. The store switches to
            // MMKV and only the exception message is logged.
            setPreferences(_mmkvPrefererences)
            Logger.logInfo("PreferencesHelper", e.message)
        }
    }

    companion object{

    }
}
