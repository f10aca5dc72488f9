package app.bralaro.com.util

import app.bralaro.com.data.model.OrganizationRC
import com.google.gson.reflect.TypeToken

// 定义 OrganizationRC 的 TypeToken
class OrganizationRcTypeToken : TypeToken<OrganizationRC>()
