package com.gardavan.app.presentation.ui.screen.checkout
