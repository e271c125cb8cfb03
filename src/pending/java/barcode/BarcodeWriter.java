package barcode;

import com.google.android.gms.internal.measurement.m_2;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.oned.Code128Writer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.EnumMap;
import java.util.List;

import app.codec.CodabarEncoder;
import app.codec.Code39Encoder;
import app.codec.Code93Encoder;
import app.codec.Ean13Encoder;
import app.codec.Ean8Encoder;
import app.codec.ItfEncoder;
import app.codec.UpcEEncoder;

import app.navigation.ProductDetailFragmentAction;

import providers.AztecEncoder;
import providers.ConfigProvider;
import providers.ProviderRegistry;

import runtime.Intrinsics;
import runtime.QrCodeEncoder;

import shared.Pdf417Encoder;

/**
 * Picks a format-specific encoder per call and delegates to it; also holds small navigation and
 * HTTP helpers.
 */
public final class BarcodeWriter implements BarcodeEncoder, ConfigProvider {

    public static final BarcodeWriter INSTANCE = new BarcodeWriter();

    @Override
    public matrix.BarcodeMatrix encode(String str, BarcodeFormat barcodeFormat, EnumMap enumMap) {
        BarcodeEncoder encoder;
        // Cases follow the ordinals of BarcodeFormat.
        switch (barcodeFormat.ordinal()) {
            case 0:
                encoder = new AztecEncoder();
                break;
            case 1:
                encoder = new CodabarEncoder();
                break;
            case 2:
                encoder = new Code39Encoder();
                break;
            case 3:
                encoder = new Code93Encoder();
                break;
            case 4:
                encoder = new Code128Writer();
                break;
            case 5:
                encoder = new matrixcode.DataMatrixEncoder();
                break;
            case 6:
                encoder = new Ean8Encoder();
                break;
            case 7:
                encoder = new Ean13Encoder();
                break;
            case 8:
                encoder = new ItfEncoder();
                break;
            case 10:
                encoder = new Pdf417Encoder();
                break;
            case 11:
                encoder = new QrCodeEncoder();
                break;
            case 14:
                encoder = new upc.UpcAEncoder();
                break;
            case 15:
                encoder = new UpcEEncoder();
                break;
            default:
                throw new IllegalArgumentException("No encoder available for format " + barcodeFormat);
        }
        // A fresh encoder is created for every call, so no state carries over between calls.
        return encoder.encode(str, barcodeFormat, enumMap);
    }


    @Override
    public Object getConfigInt() {
        List entries = ProviderRegistry.entries;
        return Integer.valueOf((int) m_2.b.a().G());
    }

    /**
     * defaultsMask overrides arguments: bit 4 replaces title with "", bit 8 sets quantity to "1",
     * and bit 16 forces extraFlag to false. For example, mask 20 gives title "" and extraFlag
     * false.
     */
    public static ProductDetailFragmentAction newProduct(String productId, boolean flag, String title, boolean extraFlag, int defaultsMask) {
        String titleValue;
        if ((defaultsMask & 4) != 0) {
            titleValue = "";
        } else {
            titleValue = title;
        }
        String quantity = null;
        boolean extraFlagValue = false;
        if ((defaultsMask & 8) != 0) {
            quantity = "1";
        }
        if ((defaultsMask & 16) == 0) {
            extraFlagValue = extraFlag;
        }
        Intrinsics.checkNotNullParameter(productId, "productId");
        Intrinsics.checkNotNullParameter(titleValue, "title");
        Intrinsics.checkNotNullParameter(quantity, "quantity");
        return new ProductDetailFragmentAction(productId, flag, titleValue, quantity, extraFlagValue);
    }

    /**
     * Returns a connected GET request; closing it is left to whoever holds the ConnectionResponse.
     */
    public static http.ConnectionResponse openConnection(String str) {
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(str).openConnection();
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.connect();
            return new http.ConnectionResponse(httpURLConnection);
        } catch (Throwable throwable) {
            // Checked failures such as IOException leave this method undeclared and unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    public static final boolean isNonSafeMethod(String str) {
        Intrinsics.checkNotNullParameter(str, "method");
        // Only the exact strings GET and HEAD count as safe; every other method returns true.
        return (Intrinsics.areEqual(str, "GET") || Intrinsics.areEqual(str, "HEAD")) ? false : true;
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
