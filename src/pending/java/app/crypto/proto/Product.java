/*
 * Protocol-buffer lite message with an int version, a ProductParams and a byte string key,
 * numbered 1 to 3. Field values are changed through static setters that take the message to
 * modify, and read through instance getters. m answers the runtime's requests by ordinal,
 * returning new instances, a builder, the shared default instance, a field table or a lazily built
 * parser. The default instance is created and registered with GeneratedMessageLite when the class
 * loads.
 */
package app.crypto.proto;

import app.message.FieldTable;
import app.message.MessageAccessor;
import app.message.MessageParser;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;

public final class Product extends GeneratedMessageLite<Product, Product.Builder>
                                    implements MessageAccessor {
  public Product() {
    // keyValue starts as the empty byte string, so getKeyValue returns a non-null value until a
    // setter changes it.
    keyValue_ = ByteString.EMPTY;
  }
  public static final int VERSION_FIELD_NUMBER = 1;
  private int version_;

  public static void clearVersion(Product product) {

    product.version_ = 0;
  }
  /**
   * @return The version.
   */
  public final int getVersion() {
    return version_;
  }

  public static final int PARAMS_FIELD_NUMBER = 2;
  private ProductParams params_;

  public static void setParams(Product product,
      ProductParams value) {
      // getClass throws NullPointerException for a null value before the field is changed.
      value.getClass();
  product.params_ = value;
    }

  /**
   * @return The params.
   */
  public final ProductParams getParams() {
    // An unset params field reads as the ProductParams default instance rather than null.
    return params_ == null ? ProductParams.getDefaultInstance() : params_;
  }

  public static final int KEY_VALUE_FIELD_NUMBER = 3;
  private ByteString keyValue_;

  public static void setKeyValue(Product product, ByteString value) {

    product.keyValue_ = value;
  }
  /**
   * @return The keyValue.
   */
  public final ByteString getKeyValue() {
    return keyValue_;
  }

  public static Product parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      {
    // Parses using the default instance as the message prototype and the given extension registry.
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.l();
  }

  public static Product defaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static Product getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  @Override
  public final Object m(
      MethodToInvoke method) {
    switch (method.ordinal()) {
      case 0: {
        return (byte) 1;
      }
      case 1: {
        return null;
      }
      case 2: {
          // The field names are listed in the order of their field numbers: 1, 2, then 3.
          Object[] objects = new Object[] {
            "version_",
            "params_",
            "keyValue_",
          };
          return new FieldTable(DEFAULT_INSTANCE, "", objects);
      }
      case 3: {
        return new Product();
      }
      case 4: {
        return new Builder();
      }
      case 5: {
        return DEFAULT_INSTANCE;
      }
      case 6: {
        // Double-checked creation: PARSER is volatile, so a parser stored under the lock is seen
        // by later readers without locking.
        MessageParser<Product> parser = PARSER;
        if (parser == null) {
          synchronized (Product.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new GeneratedMessageLite.DefaultInstanceBasedParser<Product>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
      }
      // Any other request is unsupported.
      default:
        throw new UnsupportedOperationException();
    }
  }


  private static final Product DEFAULT_INSTANCE;
  static {
    Product defaultInstance = new Product();
    // Registration lets the runtime find this default instance by its class.
    GeneratedMessageLite.registerDefaultInstance(
      Product.class, defaultInstance);
    DEFAULT_INSTANCE = defaultInstance;
  }


  private static volatile MessageParser<Product> PARSER;

  public static final class Builder extends
      GeneratedMessageLite.Builder<
        Product, Builder> implements
      MessageAccessor {
    /**
     * Every new builder starts from the shared default instance.
     */
    public Builder() {
      super(defaultInstance());
    }

  }


}
