/*
 * Robolectric tests of the startup loading chain against a StubServer: the configuration fetch,
 * the localization fetch and the essential resource fetch, joined with Observable.concat so each
 * starts only once the one before completes. setUp points the resources URL at the server and
 * resets the singleton managers; tearDown stops the server and clears the property. A third test
 * feeds a resource download from a stream that returns short reads.
 */
package app.support

import androidx.appcompat.widget.localized
import app.configuration.ConfigurationManager
import app.download.AdaptiveThrottle
import app.download.ResourceDownloader
import app.icon.ResourceManager
import app.index.ResourceChunk
import app.language.LanguageManagerImpl
import app.localization.LocalizationManager
import com.gardavan.stubs.StubServer
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import com.lanrevan.LanrevanUtils.Resources.model.ResourceDownload
import io.reactivex.Observable
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import util.BaseApplication
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class LoadingChainTest {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port; the one chosen is read back with port().
        server = StubServer.start(0)
        System.setProperty("gardavan.resources.url", "http://127.0.0.1:${server.port()}/")
        // The managers are process-wide singletons: start each test from a cold start.
        ConfigurationManager.instance = null
        LocalizationManager.instance = null
        ResourceManager.instance = null
        LanrevanUtilsConfig.instance = null
        // The config gets its helpers again after the reset, yet still reports needsInit until the
        // chain has run.
        LanrevanUtilsConfig.getInstance().setConfig(AndroidHelpers())
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("gardavan.resources.url")
    }

    /**
     * concat subscribes each source after the previous one completes, so the first error ends the
     * chain and the later sources never run; test() subscribes at once and records the events.
     */
    private fun loadingChain() = Observable.concat(listOf(
        ConfigurationManager.getInstance().buildFetchRequest(),
        LocalizationManager.getInstance().fetchLocalizations(),
        ResourceManager.getInstance().fetch(Resource.Priority.ESSENTIAL))).test()

    @Test
    fun loadingChainFillsTheCachesAndTranslates() {
        assertTrue(LanrevanUtilsConfig.needsInit())
        val chain = loadingChain()
        assertTrue(chain.await(30, TimeUnit.SECONDS))
        chain.assertNoErrors().assertComplete()
        // A completed chain leaves the config initialized, and the splash resource fetched with
        // the essential priority has bytes.
        assertFalse(LanrevanUtilsConfig.needsInit())
        val splash = ResourceManager.getInstance().index.findByName("temoor-splash", Resource.Type.Other, true)
        assertTrue(splash!!.readBytes()!!.isNotEmpty())

        LanguageManagerImpl().setLanguage(LanguageManagerImpl().getLanguages().first { it.identifier == "ar" })
        assertEquals("الأحد", localized("Sunday"))
        // A key with no translation comes back unchanged and is recorded in pendingKeys.
        assertEquals("No such key here", localized("No such key here"))
        assertTrue(LocalizationManager.getInstance().pendingKeys.containsKey("No such key here"))
    }

    @Test
    fun loadingChainFailsWhenTheServerIsDown() {
        server.stop()
        val chain = loadingChain()
        assertTrue(chain.await(30, TimeUnit.SECONDS))
        chain.assertNotComplete()
        // With the server down, the chain ends on one error and the config still needs init.
        assertEquals(1, chain.errorCount())
        assertTrue(LanrevanUtilsConfig.needsInit())
    }

    @Test
    fun aChunkReadInSmallPiecesArrivesWhole() {
        val file = "splash bytes".toByteArray()
        val delimiter = ByteArray(16) { it.toByte() }
        // A network stream may hand over fewer bytes than asked for: this one gives at most two a read.
        val stream = object : ByteArrayInputStream(byteArrayOf(16) + delimiter + file + delimiter) {
            override fun read(b: ByteArray, off: Int, len: Int) = super.read(b, off, minOf(len, 2))
        }
        // One resource, id 7, whose size is the 12 bytes of the file.
        val download = ResourceDownload(null, stream, arrayListOf(7L), arrayListOf(file.size.toLong()), Resource.Priority.ESSENTIAL)
        val received = ByteArrayOutputStream()
        val chunks = Observable.create<ResourceChunk> {
            ResourceDownloader.downloadChunks(download, stream, it, download.ids, download.sizes, 0, AdaptiveThrottle.ThrottleState())
        }.doOnNext { chunk ->
            chunk.listener = object : ResourceChunk.Handler() {
                override fun write(count: Int, buffer: ByteArray) = received.write(buffer, 0, count)
            }
            chunk.downloader.download(chunk)
        }.test()
        assertTrue(chunks.await(5, TimeUnit.SECONDS))
        chunks.assertNoErrors().assertComplete()
        // The received bytes equal the file exactly, so the two-byte reads were joined and no
        // delimiter bytes reached the handler.
        assertArrayEquals(file, received.toByteArray())
    }
}
