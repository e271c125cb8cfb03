/*
 * Thin one-line extensions that forward to existing setters, getters and factories so checkout
 * code can call them by its own names; none of them adds logic.
 */
package com.gardavan.app.presentation.ui.screen.checkout

import app.icon.ResourceProvider
import app.presentation.cart.PriceView
import app.serialization.GsonSerializer
import app.ui.navigator.HintSpinnerView
import app.ui.widgets.LabeledContainer
import com.gardavan.app.presentation.view.Typography
import com.google.gson.Gson
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import dims.CellDims
import drawable.BackgroundBuilder
import layout.LinearParams
import app.colors.ColorPair

// The checkout screen's names for members its neighbours hold under other names.

internal fun BackgroundBuilder.cornerRadius(radius: Int) = setCornerRadius(radius)
internal fun BackgroundBuilder.fillColor(color: ColorPair) = setFillColor(color)
internal fun BackgroundBuilder.strokeColor(color: ColorPair) = setStrokeColor(color)

internal fun PriceView.setTitleText(text: String) { titleText = text }
internal fun PriceView.setTextColor(color: ColorPair) { textColor = color }
internal fun PriceView.setTypography(value: Typography) { typography = value }

internal fun LabeledContainer.setText(value: String) { text = value }

/** The cart rows' layout for the given screen width. */
internal fun CellDims.forColumns(screenWidth: Int) = sizeFor(screenWidth)

/**
 * Whatever the name says, this only returns LinearParams.weighted(), and no wrap height is set
 * here.
 */
internal fun LinearParams.Companion.ratioWrapHeight() = LinearParams.weighted()

/**
 * Adds no handling of its own and returns exactly what getResource returns.
 */
internal fun ResourceProvider.getResourceSafely(name: String, type: Resource.Type): Resource = getResource(name, type)

/**
 * Calls getGson on every read, so the value comes from the serializer each time.
 */
internal val GsonSerializer.gson: Gson get() = getGson()
/**
 * Goes through HintSpinnerView's static setHintText, passing this view as the target.
 */
internal fun HintSpinnerView.updateHint(text: String) = HintSpinnerView.setHintText(this, text)
