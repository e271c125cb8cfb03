/*
 * Builds a padded table of order details out of rows of text views. bindOrder clears the table and
 * then appends, in order, a clickable order-ID row, date, total and status rows, an optional
 * customer block, and a "Purchased Items" heading. Each row helper creates one TableRow and
 * appends it to this table, so the order of the calls is the order shown on screen. Dividers
 * separate the groups. When hideCustomerInfo is true, the address, contact, delivery, payment and
 * coupon rows and their dividers are skipped.
 */
package com.gardavan.app.presentation.ui.screen.orderdetail.sub

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TableLayout
import android.widget.TableRow
import app.ext.applyBackgroundColor
import androidx.appcompat.widget.localized
import androidx.core.view.setPadding
import com.gardavan.app.core.entity.OrderList.Order
import com.gardavan.app.presentation.view.Typography
import app.ext.dpToPx
import app.ext.formatAddress
import app.ext.formatThreeDecimals
import extensions.margins
import extensions.styledText
import extensions.typography
import app.labels.ResourceLookup
import app.ui.navigator.CaptionTextView
import app.ui.navigator.SegmentedText
import style.ColorPalette
import app.ext.textColor

@SuppressLint("ViewConstructor")
class OrderTableView(
	context: Context,
	val currencyManager: ResourceLookup,
	private val hideCustomerInfo: Boolean
) : TableLayout(context) {

	/**
	 * The 20 dp value is converted to pixels and applied on all four sides of the table.
	 */
	init {
		val padding = dpToPx(20)
		setPadding(padding)
	}

	/**
	 * addRow passes only the label, value and text alignment on to addLabelValueRow, so every
	 * other row setting keeps its default.
	 */
	companion object {
		/** A total row: label and value, the value at the row's end. */
		fun addRow(table: OrderTableView, label: String, value: String, unused: Int, textAlignment: Int, defaults: Int) =
			table.addLabelValueRow(label, value = value, textAlignment = textAlignment)
	}

	fun addStyledRow(label: String, labelColor: Int, labelTypography: Typography?, value: String,
		valueColor: Int, valueTypography: Typography?, textAlignment: Int) =
		addLabelValueRow(label, labelColor, labelTypography, value, valueColor, valueTypography, textAlignment)

	/**
	 * The 2 dp bar has zero width and weight 1, so it stretches across the row. The row gets a 20
	 * dp top margin like a label/value row.
	 */
	fun addDivider() {
		TableRow(context).run {
			addView(View(context).also { it.applyBackgroundColor(ColorPalette.gray5) },
				TableRow.LayoutParams(0, dpToPx(2), 1f)
			)
			this@OrderTableView.addView(this, TableLayout.LayoutParams(-2, -1).apply {
				margins(0, dpToPx(20), 0, 0)
			})
		}
	}

	/**
	 * The row holds a single caption spanning the row. A click listener is attached only when
	 * onClick is non-null. The 20 dp top margin is added only when isFirst is true.
	 */
	fun addClickableRow(
		text: SegmentedText,
		onClick: (() -> Unit)? = null,
		isFirst: Boolean = false,
	) {
		TableRow(context).run {
			addView(CaptionTextView(context).apply {
				typography = Typography.R14
				textColor(ColorPalette.gray1)
				styledText = text
				onClick?.let { click ->
					setOnClickListener { click() }
				}
			}, TableRow.LayoutParams(-1, -2))
			this@OrderTableView.addView(this, TableLayout.LayoutParams(-2, -1).apply {
				margins(0, if (isFirst) dpToPx(20) else 0, 0, 0)
			})
		}
	}

	/**
	 * The row is split into a label cell and a value cell that take 35% and 65% of its width,
	 * using zero widths with weights. Default colours are resolved against the context on each
	 * call. In the label cell, labelColor and labelTypography are set last, so they override the
	 * R14 and gray1 set just before them.
	 */
	fun addLabelValueRow(
		label: String,
		labelColor: Int = ColorPalette.gray3.resolve(context),
		labelTypography: Typography? = Typography.R14,
		value: String,
		valueColor: Int = ColorPalette.gray2.resolve(context),
		valueTypography: Typography? = Typography.M14,
		textAlignment: Int = View.TEXT_ALIGNMENT_VIEW_START
	) {
		TableRow(context).run {
			addView(CaptionTextView(context).apply {
				typography = Typography.R14
				textColor(ColorPalette.gray1)
				text = label
				setTextColor(labelColor)
				typography = labelTypography
			}, TableRow.LayoutParams(0, -2, 0.35f))
			addView(CaptionTextView(context).apply {
				text = value
				this.textAlignment = textAlignment
				setTextColor(valueColor)
				typography = valueTypography
			}, TableRow.LayoutParams(0, -2, 0.65f))
			this@OrderTableView.addView(this, TableLayout.LayoutParams(-2, -1).apply {
				margins(0, dpToPx(20), 0, 0)
			})
		}
	}

	fun bindOrder(order: Order, onCopyOrderIdClickListener: (String) -> Unit) {
		// Clearing first means calling bindOrder again replaces the rows instead of adding to
		// them.
		removeAllViews()

		run {
			val orderId = SegmentedText().apply {
				addSegment(localized("Order ID") + ": #",
					SegmentedText.SegmentAttributes(
						typography = Typography.B16,
						color = ColorPalette.gray1
					)
				)
				addSegment(order.trackId,
					SegmentedText.SegmentAttributes(
						typography = Typography.B16,
						color = ColorPalette.gray1
					)
				)
				addSegment("  " + localized("Copy"),
					SegmentedText.SegmentAttributes(
						typography = Typography.B16,
						color = ColorPalette.tint
					)
				)
			}
			// A click anywhere on the row, not just on the "Copy" segment, passes the trackId to
			// the callback. isFirst is false, so this first row gets no top margin.
			addClickableRow(
				orderId, { onCopyOrderIdClickListener(order.trackId) }, false)
		}

		addLabelValueRow(localized("Date"), value = order.date)

		// The total uses the tax-inclusive amount, then the tax-exclusive amount, then "0". For
		// example, if the inclusive total is null and the exclusive total is 12.5, the row shows
		// the currency label followed by 12.5 formatted with three decimals.
		val orderTotalValue = currencyManager.getLabel() + "" +
			order.total.run {
				grandTotalInclTax?.formatThreeDecimals() ?: grandTotalExclTax?.formatThreeDecimals() ?: "0"
			}
		addLabelValueRow(localized("Order Total"), value = orderTotalValue)

		val statusValue: String = order.status.text
		// Closed and Canceled are shown in red, Complete in green, and every other status in the
		// subtitle colour.
		val statusColor: Int = when (order.status) {
			is Order.Status.Closed,
			is Order.Status.Canceled -> {
				ColorPalette.red.resolve(context)
			}
			is Order.Status.Complete -> {
				ColorPalette.green.resolve(context)
			}
			else -> {
				ColorPalette.subtitle.resolve(context)
			}
		}
		addLabelValueRow(localized("Status"), value = statusValue, valueColor = statusColor)

		addDivider()

		if (hideCustomerInfo.not()) {
			val address = order.shippingAddress
			val fullAddress = address.name + "" + address.formatAddress()
			addLabelValueRow(localized("Address"), value = fullAddress)

			// The email row after this one prefers the shipping email over the billing email. It
			// is left out when both are null.
			addLabelValueRow(localized("Phone Number"), value = order.shippingAddress.phone)

			(order.shippingAddress.email ?: order.billingAddress.email)?.let { emailRaw ->
				addLabelValueRow(localized("Email"), value = emailRaw)
			}

			// When a delivery slot exists, its date and time are joined directly. Otherwise the
			// shipping description is shown in the same row.
			order.deliveryDateAndTime?.let { deliveryDateAndTime ->
				val deliveryDateAndTimeValue =
					deliveryDateAndTime.deliveryDate + "" + deliveryDateAndTime.deliveryTime
				addLabelValueRow(localized("Delivery time"), value = deliveryDateAndTimeValue)
			} ?: run {
				addLabelValueRow(localized("Delivery time"), value = order.shippingDescription)
			}

			addDivider()

			addLabelValueRow(localized("Payment type"), value = order.selectedPaymentMethod)
			// With no coupon, the row shows the localized "None" instead of being omitted.
			addLabelValueRow(localized("Coupon code"), value = order.couponCode ?: localized("None"))

			addDivider()
		}

		SegmentedText().apply {
			addSegment(localized("Purchased Items"),
				SegmentedText.SegmentAttributes(
					typography = Typography.B16,
					color = ColorPalette.gray1
				)
			)
		}.also {
			// Passing isFirst as true gives this heading a 20 dp top margin that separates it from
			// the rows above.
			addClickableRow(it, null, true)
		}
	}
}
