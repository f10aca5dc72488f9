package app.bralaro.com.data.network

/** The organisation theme an OrganizationRC falls back to. */
enum class AppTheme(val theme: String) {
    DW("DW")
}
