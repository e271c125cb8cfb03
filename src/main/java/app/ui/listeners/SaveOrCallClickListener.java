/*
 * Click handler shared by two screens, chosen by kind, and target must have the matching type or
 * the cast fails. Kind 0 submits EditAddressView's form: it builds an Address.Item from the fields
 * and passes it to onAddressSelected, or scrolls to the first invalid field. Any other kind calls
 * the contactus.call.second number. That number comes from configuration, falling back to a fixed
 * default that is also written back. It opens the dialer, or copies the number to the clipboard
 * when no dialer exists.
 */
package app.ui.listeners;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.widget.LocalizedKt;

import app.checkout2.Customer;

import app.configuration.ConfigurationManager;

import app.lifecycle.TextUtils2;

import app.support.Configuration2;

import app.util.CoroutineResultKt;

import com.gardavan.app.core.entity.Address;
import com.gardavan.app.core.entity.Area;
import com.gardavan.app.presentation.ui.screen.address.edit.EditAddressView;
import com.gardavan.app.presentation.ui.screen.contactus.ContactUsFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SaveOrCallClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 for the address form, every other value for the contact
     * call.
     */
    public final int kind;
    public final Object target;

    public SaveOrCallClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                EditAddressView view = (EditAddressView) target;
                Intrinsics.checkNotNullParameter(view, "this$0");
                // Validity is checked first; with a valid form but no selected area, the click
                // does nothing.
                if (CoroutineResultKt.isValid(view)) {
                    Area.Item selectedArea = view.selectedArea;
                    if (selectedArea != null) {
                        Function1<Address.Item, Unit> onAddressSelected = view.onAddressSelected;
                        // New customers take name, email and phone from the new-user fields and
                        // supply a password; existing customers use the regular fields and get a
                        // null password.
                        String name = (view.newCustomer
                                ? view.newUserNameField
                                : view.nameField).getText();
                        String email;
                        if (view.newCustomer) {
                            email = view.newUserEmailField.getText();
                        } else {
                            // For an existing customer the stored account email wins; the email
                            // field is used only when there is no user or the user has no email.
                            Customer.CustomerDetails userCopy = view.user;
                            if (userCopy != null) {
                                email = userCopy.getEmail();
                                if (email == null) email = view.emailField.getText();
                            } else email = view.emailField.getText();
                        }
                        String street = view.streetField.getText();
                        String phone = (view.newCustomer
                                ? view.newUserPhoneField
                                : view.phoneField).getText();
                        String blockNo = view.blockField.getText();
                        String avenue = view.avenueField.getText();
                        String buildingNo = view.buildingNumberField.getText();
                        String floorNo = view.floorField.getText();
                        String apartmentNo = view.apartmentField.getText();
                        String instruction = view.instructionField.getText();
                        String pass = view.newCustomer ? view.passwordField.getText() : null;

                        // The id argument is null, and the remaining values are positional, so
                        // this order must match the Address.Item constructor.
                        onAddressSelected.invoke(new Address.Item(
                                null, name, email, street, phone,
                                selectedArea,
                                blockNo, avenue, buildingNo, floorNo, apartmentNo,
                                instruction, pass));
                    }
                } else {
                    // Scrolls vertically to the invalid view's y position; if no invalid view is
                    // found, nothing moves.
                    View invalid = CoroutineResultKt.findInvalidView(view);
                    if (invalid != null) view.scrollView.smoothScrollTo(0, (int) invalid.getY());
                }
                break;
            }
            default: {
                ContactUsFragment fragment = (ContactUsFragment) target;
                int i = ContactUsFragment.DEFAULT_INDEX;
                // This value is copied only on the clipboard path, when configuration gives no
                // usable number.
                String number = "+15550100002";
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                try {
                    Context context = fragment.requireContext();
                    ConfigurationManager configuration = ConfigurationManager.getInstance();
                    String configured;
                    // When conf is not loaded or the configured value is blank, the default is
                    // written back with upsert and used, so later reads find a value.
                    if (configuration.conf != null) {
                        Configuration2.getConfig();
                        configured = configuration.conf.getValue("contactus.call.second");
                        if (!TextUtils2.hasText(configured)) {
                            configuration.upsert("contactus.call.second", "+15550100002");
                            configured = "+15550100002";
                        }
                    } else {
                        configuration.upsert("contactus.call.second", "+15550100002");
                        configured = "+15550100002";
                    }
                    Intrinsics.checkNotNullExpressionValue(configured, "_confString(key, defaultValue)");
                    // ACTION_DIAL only opens the dialer with the number filled in. When no
                    // activity can handle it, the throw sends control to the same catch that a
                    // failing startActivity reaches.
                    Intent intent = new Intent("android.intent.action.DIAL");
                    intent.setData(Uri.parse("tel:" + configured));
                    if (intent.resolveActivity(context.getPackageManager()) == null) {
                        throw new ActivityNotFoundException();
                    }
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // no dialer available: copy the number instead
                    ConfigurationManager configuration = ConfigurationManager.getInstance();
                    // The lookup is repeated because the value from the try block is out of scope
                    // here. The result is copied to the clipboard, and a localized toast confirms
                    // it.
                    if (configuration.conf != null) {
                        Configuration2.getConfig();
                        String configured = configuration.conf.getValue("contactus.call.second");
                        if (TextUtils2.hasText(configured)) {
                            number = configured;
                        } else {
                            configuration.upsert("contactus.call.second", "+15550100002");
                        }
                    } else {
                        configuration.upsert("contactus.call.second", "+15550100002");
                    }
                    Intrinsics.checkNotNullExpressionValue(number, "_confString(key, defaultValue)");
                    fragment.copyToClipboard("Call", number);
                    fragment.showToast(LocalizedKt.localized("Copied to the clipboard"));
                }
                break;
            }
        }
    }
}
