/*
 * Application subclass that, after the base setup, logs its own creation, installs a
 * `DefaultLogger` in the shared `LoggerHolder`, then starts Koin with the data, core and
 * presentation modules.
 */
package com.gardavan.app

import android.util.Log
import com.lanrevan.nzcodebase.extenstions.getTag
import com.gardavan.app.core.coreModule
import com.gardavan.app.data.dataModule
import com.gardavan.app.presentation.presentationModule
import koinlog.AppLogger
import logger.DefaultLogger
import logging.LoggerHolder
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import util.BaseApplication

class Gardavan : BaseApplication() {

    override fun onCreate() {
        super.onCreate()

        Log.d(getTag(), "onCreate()")

        LoggerHolder.logger = DefaultLogger(1)

        startKoin {
            logger(AppLogger())
            // Binds this application as the Android context, so module definitions that ask Koin
            // for a context can resolve it.
            androidContext(this@Gardavan)
            modules(dataModule, coreModule, presentationModule)
        }
    }

    companion object {
        const val initialIndex = 0
    }
}
