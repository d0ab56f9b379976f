package com.beltatec.android.model2

// An app or website that matches a login: identifier is the package name of an app or the host of a website.
class AccountItem(val isApp: Boolean, val name: String, val identifier: String)
