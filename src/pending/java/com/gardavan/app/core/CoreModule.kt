package com.gardavan.app.core

import com.google.gson.c_2
import app.labels.ResourceLookup
import app.language.LanguageManager
import app.language.LanguageManagerImpl
import org.koin.dsl.module
import app.serialization.GsonSerializer

val coreModule = module {

    // A factory builds a new instance on every get(); ResourceLookup is the only shared single
    // here.
    factory<LanguageManager> { LanguageManagerImpl() }
    factory { c_2() }
    // get() resolves the c_2 factory above, so each serializer receives its own instance.
    factory { GsonSerializer(gson = get()) }
    single { ResourceLookup() }
}
