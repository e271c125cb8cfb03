/*
 * Groups several helpers around a singleton. encode picks a ZXing writer by barcode format and
 * renders text into a BitMatrix. newProduct builds product-detail navigation actions with
 * Kotlin-style default arguments. openConnection issues a blocking HTTP GET, so on Android it must
 * run off the main thread. isNonSafeMethod classifies request methods. The helpers share no state,
 * and INSTANCE is the only field.
 */
package barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.aztec.AztecWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.oned.CodaBarWriter;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.oned.Code39Writer;
import com.google.zxing.oned.Code93Writer;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.oned.EAN8Writer;
import com.google.zxing.oned.ITFWriter;
import com.google.zxing.oned.UPCAWriter;
import com.google.zxing.oned.UPCEWriter;
import com.google.zxing.pdf417.PDF417Writer;
import com.google.zxing.qrcode.QRCodeWriter;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.EnumMap;
import java.util.List;

import app.navigation.ProductDetailFragmentAction;

import app.config.ConfigProvider;
import app.config.ProviderRegistry;

import http.ConnectionResponse;

import kotlin.jvm.internal.Intrinsics;

public final class BarcodeWriter implements BarcodeEncoder, ConfigProvider {

    /**
     * Shared instance; encode keeps nothing in fields, so one object can serve every caller.
     */
    public static final BarcodeWriter INSTANCE = new BarcodeWriter();

    @Override
    public BitMatrix encode(String str, BarcodeFormat barcodeFormat, EnumMap enumMap) throws WriterException {
        // A null format fails with NullPointerException at ordinal() before any writer is chosen.
        Writer encoder;
        // Cases follow the ordinals of BarcodeFormat.
        switch (barcodeFormat.ordinal()) {
            case 0:
                encoder = new AztecWriter();
                break;
            case 1:
                encoder = new CodaBarWriter();
                break;
            case 2:
                encoder = new Code39Writer();
                break;
            case 3:
                encoder = new Code93Writer();
                break;
            case 4:
                encoder = new Code128Writer();
                break;
            case 5:
                encoder = new DataMatrixWriter();
                break;
            case 6:
                encoder = new EAN8Writer();
                break;
            case 7:
                encoder = new EAN13Writer();
                break;
            case 8:
                encoder = new ITFWriter();
                break;
            case 10:
                encoder = new PDF417Writer();
                break;
            case 11:
                encoder = new QRCodeWriter();
                break;
            case 14:
                encoder = new UPCAWriter();
                break;
            case 15:
                encoder = new UPCEWriter();
                break;
            // Ordinals without a case (9, 12, 13 and 16 upward) land here and throw instead of
            // returning a matrix.
            default:
                throw new IllegalArgumentException("No encoder available for format " + barcodeFormat);
        }
        // A fresh encoder is created for every call, so no state carries over between calls.
        // Width and height 0 give the smallest matrix: one module per cell, plus the format's margin.
        return encoder.encode(str, barcodeFormat, 0, 0, enumMap);
    }


    /**
     * Always yields boxed zero as this provider's value.
     */
    @Override
    public Object get() {
        List entries = ProviderRegistry.providers;
        return Integer.valueOf(0);
    }

    /**
     * defaultsMask overrides arguments: bit 4 replaces title with "" and bit 16 forces extraFlag
     * to false; quantity, which no overload takes, is "1" with or without bit 8. For example, mask
     * 20 gives title "" and extraFlag false.
     */
    /** Title, quantity and extra flag left at their defaults (mask 4, 8 and 16). */
    public static ProductDetailFragmentAction newProduct(String productId, boolean flag) {
        // The null title never reaches the check below, because bit 4 of 28 swaps it for an empty
        // string. The false passed as extraFlag is overridden anyway by bit 16.
        return newProduct(productId, flag, null, false, 28);
    }

    /** Quantity left at its default (mask 8). */
    public static ProductDetailFragmentAction newProduct(String productId, boolean flag, String title, boolean extraFlag) {
        // Mask 8 touches neither title nor extraFlag, so both pass through as given, and a null
        // title then fails the title null check.
        return newProduct(productId, flag, title, extraFlag, 8);
    }

    public static ProductDetailFragmentAction newProduct(String productId, boolean flag, String title, boolean extraFlag, int defaultsMask) {
        String titleValue;
        if ((defaultsMask & 4) != 0) {
            titleValue = "";
        } else {
            titleValue = title;
        }
        String quantity = "1";
        boolean extraFlagValue = false;
        if ((defaultsMask & 16) == 0) {
            extraFlagValue = extraFlag;
        }
        // The checks run after the defaults are applied, so they test the values the action will
        // actually receive.
        Intrinsics.checkNotNullParameter(productId, "productId");
        Intrinsics.checkNotNullParameter(titleValue, "title");
        Intrinsics.checkNotNullParameter(quantity, "quantity");
        return new ProductDetailFragmentAction(productId, flag, titleValue, quantity, extraFlagValue);
    }

    /**
     * connect() makes failures such as an unreachable host surface here rather than later, when
     * the response is read.
     */
    public static ConnectionResponse openConnection(String str) {
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(str).openConnection();
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.connect();
            return new ConnectionResponse(httpURLConnection);
        } catch (Throwable throwable) {
            // Every failure, checked IOException included, is rethrown unchanged. The throw
            // keyword only lets the method end without a return, since sneakyThrow never returns.
            throw sneakyThrow(throwable);
        }
    }

    public static final boolean isNonSafeMethod(String str) {
        Intrinsics.checkNotNullParameter(str, "method");
        // Matching is exact and case-sensitive: only GET and HEAD count as safe, so get, POST or
        // OPTIONS all give true.
        return (Intrinsics.areEqual(str, "GET") || Intrinsics.areEqual(str, "HEAD")) ? false : true;
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
