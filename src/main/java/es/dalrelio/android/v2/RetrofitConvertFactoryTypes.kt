/*
 * Koin qualifiers that tell apart the Gson and the plain-string Retrofit converter factory
 * bindings.
 */
package es.dalrelio.android.v2

import org.koin.core.qualifier.named

object RetrofitConvertFactoryTypes {
    val GSON_CONVERTER_FACTORY = named("gson_converter_factory")
    val STRING_CONVERTER_FACTORY = named("string_converter_factory")
}
