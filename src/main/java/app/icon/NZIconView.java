/*
 * Draws a vector icon stored in a compact binary format. setIcon checks a header, decodes move,
 * line and cubic commands into iconPath, and fitPathToBounds scales and centers that path into
 * drawPath, which onDraw fills with the shared paint. iconBounds holds the icon's own size from
 * the header and viewBounds holds the view size. Both setIcon and onSizeChanged refit the path, so
 * the drawing follows a change to either one. A rejected buffer keeps the previous path and tints
 * the background with a status color, and repaint requests from the setters are merged through
 * invalidatePending.
 */
package app.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Looper;
import android.util.Log;
import android.util.Size;
import android.widget.FrameLayout;

import app.support.Configuration2;
import app.lifecycle.TextUtils2;

public class NZIconView extends FrameLayout {

  private final static String TAG = "NZ.NZIcon";

  private final static String VIEW_PREFIX = "NZIcon";

  /**
   * Status for a buffer that fails the length or magic check; setIcon uses -1 for a wrong type
   * byte and -2 for a wrong version, and each status maps to its own background color.
   */
  private final static int INVALID_BUFFER = -3;

  // The built-in default icon in the NZIcon format, hex encoded.
  private final static String DEFAULT_ICON_HEX = "4e5a0a020000000000000000421240ec4210f2b04d4095ced941a50e22434095ced941ec4b924095ced941ec4b924095ced941a50e224340d829c741fcbbcd40b3af3341fcc61e4095faa241f56a3643417c04ea41fcbbcd417c04ea41fcbbcd40d829c741fcbbcd43417c04ea4210f007417c04ea4210f007417c04ea41fcbbcd43408ea2344210f007408ea2344210f007417c04ea4210f007430000000041fe8aa63c39fa1e420912904000708f4210fb5d430000000041a50e220000000041a50e220000000041fe8aa6434095ced941a50e224095ced941a50e220000000041a50e224d41ff0d504179b08a43421240834179b08a421240834179b08a41ff0d504179b08a4342124083408d566d42124083408d566d421240834179b08a4342006e983a1d4952420a3af2bc1fc0ff4212352b3ffbce724341a6820c3a1d495241a6820c3a1d495242006e983a1d49524341a6820c40947fcc41a6820c40947fcc41a6820c3a1d49524341ee776640947fcc41ee776640947fcc41a6820c40947fcc4341fa2a3940a7a03741f70dca409b4bfc41f2d88240946aac4341ff0e2240d63d7141ff08fc40c4b90041fd46a740b3f4714341ff0e224179b08a41ff0e224179b08a41ff0e2240d63d714d4206671e420fcccd434206095241ee7319420cd52c41fbe5df420cfee14208e04f43405fb7e900000000405fb7e9000000004206095241ee73194340010953404a7ad64003360c3ff994e040257e1d3f4dea674340543e4240ccf838401cfd0740b1a4503ffdb932408c159e43420551ec4210f2b0420551ec4210f2b040543e4240ccf8384342066752420fcc9842066752420fcc98420551ec4210f2b0";

  // ----------------------------------------------------------
  public static Size defaultDrawableSize =
      new Size(TextUtils2.dpToPx(24f), TextUtils2.dpToPx(24f));

  /**
   * The getter and setter are both synchronized on the class, so threads see one consistent static
   * size.
   */
  public static synchronized Size getDefaultDrawableSize() {
    return NZIconView.defaultDrawableSize;
  }

  public static synchronized void setDefaultDrawableSize(Size defaultDrawableSize) {
    NZIconView.defaultDrawableSize = defaultDrawableSize;
  }

  // ----------------------------------------------------------
  public Paint paint;

  public Path iconPath;
  public RectF iconBounds;
  public Matrix iconMatrix;

  public boolean hasExplicitFillColor = false;
  /**
   * Only meaningful while hasExplicitFillColor is true; it then takes precedence over
   * defaultFillColor.
   */
  public int explicitFillColor;
  public int defaultFillColor;

  /**
   * Set when a redraw has been requested and cleared by onDraw, so several setter calls before the
   * next frame ask for a single redraw.
   */
  public boolean invalidatePending = false;

  // True while the background shows a setIcon failure tint.
  private boolean errorTinted = false;

  // this rectangle is always set to be as the view's bounds.
  public RectF viewBounds;
  public Path drawPath;

  //----------------------------------------------------------
  public NZIconView(Context context) {
    super(context);

    iconPath = new Path();
    iconBounds = new RectF();
    iconMatrix = new Matrix();

    viewBounds = new RectF();
    drawPath = new Path();

    defaultFillColor = Color.BLACK;
    // Black is the fallback passed to Configuration2.getColor together with the key
    // NZIcon.FillColor.Default.
    defaultFillColor = Configuration2.getColor(defaultFillColor, VIEW_PREFIX + ".FillColor.Default");

    this.setBackgroundColor(Color.TRANSPARENT);

    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(defaultFillColor);
  }

  /**
   * Returns null when only the default color applies, so callers can tell an explicit color from
   * the default.
   */
  public Integer getFillColor() {
    return hasExplicitFillColor ? paint.getColor() : null;
  }

  @Override
  public final void onDraw(Canvas canvas) {
    canvas.drawPath(drawPath, paint);
    // Clearing the flag here lets the next setter schedule a fresh redraw.
    invalidatePending = false;
  }

  @Override
  public final void onSizeChanged(int w, int h, int oldw, int oldh) {
    viewBounds.right = w;
    viewBounds.bottom = h;
    // Refits with the new size; fitPathToBounds leaves drawPath as it is while the icon size or
    // the view size is zero.
    fitPathToBounds(
        iconBounds, viewBounds, iconMatrix, iconPath, drawPath);

    super.onSizeChanged(w, h, oldw, oldh);
  }

  /**
   * Turns each pair of hex digits into one byte, high nibble first; for example the pair a1 gives
   * 10 << 4 plus 1 = 161. ResourceIconView overrides this method with a stored placeholder.
   */
  public byte[] defaultIconBytes() {
    byte[] bytes = new byte[DEFAULT_ICON_HEX.length() / 2];
    for (int i = 0; i < DEFAULT_ICON_HEX.length(); i += 2) {
      int high = Character.digit(DEFAULT_ICON_HEX.charAt(i), 16) << 4;
      bytes[i / 2] = (byte) (Character.digit(DEFAULT_ICON_HEX.charAt(i + 1), 16) + high);
    }
    return bytes;
  }

  public void setIcon(byte[] buffer) {
    int status = 0;
    Path path = iconPath;
    byte[] data;

    // A null buffer, or one shorter than the 20-byte header, is replaced by the placeholder icon
    // instead of being rejected.
    if (buffer == null  || buffer.length < 20) {
      data = defaultIconBytes();
    } else {
      data = buffer;
    }

    RectF rect = iconBounds;
    // The checks run again on data because defaultIconBytes can be overridden; the first two bytes
    // must be 0x4e and 0x5a.
    if (data == null
        || data.length < 20
        || !((data[0] & 0xff) == 0x4e && (data[1] & 0xff) == 0x5a)) {
      Log.e(TAG, "invalid buffer passed to setIcon. it doesn't look like a valid NZIcon!");
      status = INVALID_BUFFER;
    } else {
      // Byte 2 must hold the type 10 and byte 3 the version 2; bytes 4 to 11 are not read here.
      int type = data[2] & 0xff;
      int version = data[3] & 0xff;

      if (type != 0xa) {
        Log.e(TAG, "Invalid resource type passed to NZIcon. expected 10 received: " + type);
        status = -1;
      } else if (version != 2) {
        Log.e(TAG, "this release can only render v.=2 NZIcons. received: " + version);
        status = -2;
      } else {

        // Bytes 12 to 19 hold the icon width and height as big-endian floats. Left and top are not
        // set here, and fitPathToBounds centers using only the width and height.
        rect.right = readFloat(12, data);
        rect.bottom = readFloat(16, data);

        // The old path is cleared only after the header is accepted, so a rejected buffer keeps
        // the previous icon.
        path.reset();
        int i = 20;
        while(i < data.length) {

          // Each command is one byte followed by big-endian floats: M and L take 9 bytes, and C
          // takes 25.
          byte command = (byte) (data[i] & 0xff);
          if (command == 0x4D) { // M
            // A command whose operands would run past the end stops decoding; the path built so
            // far is still closed and shown.
            if (i + 9 > data.length) {
              Log.e(TAG, "truncated command at offset: " + i);
              break;
            }
            float x = readFloat(1 + i, data);
            float y = readFloat(i + 5, data);

            // Closes the contour built so far before a new one starts at (x, y).
            path.close();
            path.moveTo(x, y);
            i += 9;
          } else if (command == 0x4C) { // L
            if (i + 9 > data.length) {
              Log.e(TAG, "truncated command at offset: " + i);
              break;
            }
            float x = readFloat(1 + i, data);
            float y = readFloat(i + 5, data);

            path.lineTo(x, y);
            i += 9;
          } else if (command == 0x43) { // C
            // stored as end point, second control point, first control point
            if (i + 25 > data.length) {
              Log.e(TAG, "truncated command at offset: " + i);
              break;
            }
            float x = readFloat(1 + i, data);
            float y = readFloat(i + 5, data);
            float cx2 = readFloat(i + 9, data);
            float cy2 = readFloat(i + 13, data);
            float cx1 = readFloat(i + 17, data);
            float cy1 = readFloat(i + 21, data);

            // Reordered into the argument order of Path.cubicTo: first control point, second
            // control point, end point.
            path.cubicTo(cx1, cy1, cx2, cy2, x, y);
            i += 25;
          } else {
            // Any other byte ends decoding, keeping the commands read so far, just as a truncated
            // command does.
            Log.e(TAG, "unknown command: " + command);
            break;
          }
        }
        path.close();
      }
    }

    if (status == 0) {
      // Only a successful call clears an earlier failure tint back to transparent.
      if (errorTinted) {
        this.setBackgroundColor(Color.TRANSPARENT);
      }
      // Uses the current size so a new icon fits without waiting for a size change; before the
      // first layout the size is zero, and onSizeChanged does the fit later.
      viewBounds.right = this.getWidth();
      viewBounds.bottom = this.getHeight();
      fitPathToBounds(iconBounds, viewBounds, iconMatrix, iconPath, drawPath);

      if (!invalidatePending) {
        // invalidate may only be called on the main thread, so other threads use postInvalidate.
        if (Looper.myLooper() == Looper.getMainLooper()) {
          this.invalidate();
        } else {
          this.postInvalidate();
        }
        invalidatePending = true;
      }
    } else if (status == -1) {
      this.setBackgroundColor(Color.RED);
    } else if (status == -2) {
      this.setBackgroundColor(Color.GREEN);
    } else if (status == INVALID_BUFFER) {
      this.setBackgroundColor(Color.CYAN);
    }
    // Recorded after the tint is chosen, so the next successful call knows it must clear the tint.
    errorTinted = status != 0;
  }

  /**
   * A non-null color becomes the explicit color, and null goes back to defaultFillColor.
   */
  public void setFillColor(Integer colorInt) {

    if (colorInt != null) {
      paint.setColor((int) colorInt);
      hasExplicitFillColor = true;
      explicitFillColor = colorInt;
    } else {
      hasExplicitFillColor = false;
    }


    if(hasExplicitFillColor) {
      paint.setColor(explicitFillColor);
    } else {
      paint.setColor(defaultFillColor);
    }

    if (!invalidatePending) {
      if (Looper.myLooper() == Looper.getMainLooper()) {
        this.invalidate();
      } else {
        this.postInvalidate();
      }
      invalidatePending = true;
    }
  }

  /**
   * The new default shows only when no explicit color is set; otherwise it is stored for later
   * use.
   */
  public void setDefaultFillColor(int colorInt) {
    defaultFillColor = colorInt;

    if (hasExplicitFillColor) {
      paint.setColor(explicitFillColor);
    } else {
      paint.setColor(defaultFillColor);
    }

    if (!invalidatePending) {
      if (Looper.myLooper() == Looper.getMainLooper()) {
        this.invalidate();
      } else {
        this.postInvalidate();
      }
      invalidatePending = true;
    }
  }

  /**
   * Writes the fitted path into pathOut. When either size is zero it returns without touching
   * matrix or pathOut, so the last fitted path stays. Example: a 48 by 24 icon in a 96 by 96 view
   * gives scale 96 / 48 = 2. The scaled height of 48 fits, so the offsets are (96 - 96) / 2 = 0
   * and (96 - 48) / 2 = 24.
   */
  public static void fitPathToBounds(
      RectF pathBounds, RectF targetBounds, Matrix matrix, Path path, Path pathOut) {

    if ((pathBounds.right - pathBounds.left) != 0f
        && (pathBounds.bottom - pathBounds.top) != 0f
        && targetBounds.right != 0f
        && targetBounds.bottom != 0f) {
      // Initialize the matrix.
      matrix.reset();

      // Scale the path to fit inside the target bounds, keeping its aspect ratio.
      float scale;
      // Match widths first.
      scale =
          (targetBounds.right - targetBounds.left) / (pathBounds.right - pathBounds.left) * 1f;
      // If the scaled height doesn't fit, match heights instead.
      if (!((pathBounds.bottom - pathBounds.top) * scale <= (targetBounds.bottom - targetBounds.top))) {
        // Example: a 24 by 48 icon in a 96 by 96 view first gives scale 4, which makes the height
        // 192 and overflows, so the scale becomes 96 / 48 = 2.
        scale =
            (targetBounds.bottom - targetBounds.top) / (pathBounds.bottom - pathBounds.top) * 1f;
      }

      matrix.postScale(scale, scale);

      // Translate the path so that it is centered in the target bounds.
      matrix.postTranslate(
          (((targetBounds.right - targetBounds.left)) - (pathBounds.right - pathBounds.left) * scale)
              / 2f,
          ((targetBounds.bottom - targetBounds.top) - (pathBounds.bottom - pathBounds.top) * scale)
              / 2f);

      // The source path is left unchanged; only pathOut receives the transformed copy.
      path.transform(matrix, pathOut);
    }
  }

  /**
   * Reads the four bytes at i as a big-endian IEEE 754 float; for example 3F 80 00 00 gives 1.0.
   * Callers must make sure that i + 3 is within the array.
   */
  public static float readFloat(int i, byte[] data) {
    return
        Float.intBitsToFloat(
            (((data[i] & 0xff) << 24) | ((data[i + 1] & 0xff) << 16) |
                ((data[i + 2] & 0xff) << 8) | ((data[i + 3] & 0xff)))
        );

  }
}
