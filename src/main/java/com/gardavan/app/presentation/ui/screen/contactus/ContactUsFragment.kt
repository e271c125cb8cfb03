/*
 * Builds the contact screen as a list of menu entries whose targets and phone numbers are read
 * from AppConfig keys under "contactus.". The email, "web", "instagram-contact" and
 * "whatsapp-contact" entries each open an external app through an implicit intent. The two phone
 * entries only copy their number through copyToClipboard, which then confirms with a toast.
 */
package com.gardavan.app.presentation.ui.screen.contactus

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import com.gardavan.app.presentation.ui.architecture.BaseFragment
import style.EndpointConfig as AppConfig
import app.contact.ContactUsView
import androidx.appcompat.widget.localized as translate

class ContactUsFragment : BaseFragment<ContactUsView>() {

    /**
     * The view is built with requireContext(), so this must run while the fragment is attached,
     * and every visible label passes through translate first.
     */
    override fun createView(inflater: LayoutInflater): View =
        ContactUsView(requireContext(), localeManager).apply {
            addMenuItem(translate("Email us"), "email") {
                // runCatching swallows the ActivityNotFoundException that startActivity throws
                // when no mail app handles the mailto URI, so a tap then does nothing instead of
                // crashing.
                runCatching {
                    // The subject is URI-encoded so spaces and symbols in the translated title
                    // keep the mailto query valid.
                    startActivity(
                        Intent(
                            Intent.ACTION_SENDTO,
                            Uri.parse(
                                "mailto:" + AppConfig.getString("contactus.email", "") +
                                    "?subject=" + Uri.encode(translate("Contact Us Title"))
                            )
                        )
                    )
                }
            }
            addMenuItem(
                translate("Call us") + "" + AppConfig.getString("contactus.call.first", ""), "phone"
            ) {
                // The number is read again here rather than taken from the label, and it serves as
                // both the clip label and the copied text.
                val number = AppConfig.getString("contactus.call.first", "")
                copyToClipboard(number, number)
            }
            addMenuItem(
                translate("Call us") + "" + AppConfig.getString("contactus.call.second", ""), "phone"
            ) {
                val number = AppConfig.getString("contactus.call.second", "")
                copyToClipboard(number, number)
            }
            // The website, follow and message entries share one pattern: they open their
            // configured URI with ACTION_VIEW inside runCatching, so a missing handler is ignored.
            addMenuItem(translate("Visit our website"), "web") {
                runCatching {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(AppConfig.getString("contactus.visit.website", ""))
                        )
                    )
                }
            }
            addMenuItem(translate("Follow Us"), "instagram-contact") {
                runCatching {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(AppConfig.getString("contactus.follow.us", ""))
                        )
                    )
                }
            }
            addMenuItem(translate("Message us"), "whatsapp-contact") {
                runCatching {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(AppConfig.getString("contactus.whatsapp", ""))
                        )
                    )
                }
            }
        }

    /**
     * Puts plain text on the system clipboard, replacing whatever was there, then shows a
     * translated confirmation toast; requireContext() means it must run while the fragment is
     * attached.
     */
    fun copyToClipboard(label: String, text: String) {
        val clipboard =
            requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(label, text)
        clipboard.setPrimaryClip(clip)
        toastManager.show(translate("Copied to the clipboard"))
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

}
