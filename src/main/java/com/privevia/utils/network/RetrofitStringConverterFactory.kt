package com.privevia.utils.network

import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/** Reads a response body typed String as its plain text; other types are left to the next factory. */
class RetrofitStringConverterFactory private constructor() : Converter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? =
        if (type == String::class.java) Converter<ResponseBody, String> { it.string() } else null

    companion object {
        fun create(): Converter.Factory = RetrofitStringConverterFactory()
    }
}
