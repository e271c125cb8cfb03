/*
 * Koin module for core services: a new `LanguageManager` each time one is requested, a new
 * `GsonBuilder` set up for delivery-instruction parsing, serializers built on that builder, and
 * one shared `ResourceLookup`.
 */
package com.gardavan.app.core

import com.google.gson.GsonBuilder
import com.gardavan.app.data.network.model.dao.OrderDAO
import app.labels.ResourceLookup
import app.language.LanguageManager
import app.language.LanguageManagerImpl
import org.koin.dsl.module
import app.serialization.GsonSerializer

val coreModule = module {

    factory<LanguageManager> { LanguageManagerImpl() }
    factory {
        // Routes `DeliveryInstructionDAO` through its own `DateAndTimeDeserializer` instead of
        // Gson's default reflective mapping.
        GsonBuilder().registerTypeAdapter(OrderDAO.ItemDAO.DeliveryInstructionDAO::class.java,
            OrderDAO.ItemDAO.DeliveryInstructionDAO.DateAndTimeDeserializer())
    }
    // get() resolves the GsonBuilder factory above, so each serializer receives its own instance.
    factory { GsonSerializer(gsonBuilder = get()) }
    // `ResourceLookup` is referenced as a value here, so every injection gets that same instance.
    single { ResourceLookup }
}
