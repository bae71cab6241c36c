/*
 * Central compile-time constants for the app: a version tag, server URL building blocks, image and
 * icon path fragments, a certificate subject name and page sizes for paginated lists.
 */
package com.renrafen.vending.config

object Configurations {

    const val HTTP = "http://"

    const val HTTPS = "https://"

    const val APP_VERSION = "A_5.4.11"
    /**
     * Every server path below is built from this base, so changing the host or port here moves
     * every endpoint at once.
     */
    const val BASE_SERVER_PATH: String = "${HTTPS}appserver.example:443"
    const val SERVER_PATH = "$BASE_SERVER_PATH/smart-vending-webapp/rest/app-service/"
    const val LOGIN_SERVER_PATH = "$BASE_SERVER_PATH/smart-vending-webapp/oauth/token"
    const val OAUTH_SERVER_PATH = "$BASE_SERVER_PATH/smart-vending-webapp/rest/oauth2/app-service/"
    /**
     * OAUTH_SERVER_PATH already ends with a slash, so no separator is needed here.
     */
    const val ANALYTICS_SERVER_PATH = "${OAUTH_SERVER_PATH}analytics/"

    const val IMAGE_BASE_URL = "$BASE_SERVER_PATH/smart-vending-webapp/assets/img/brand-"
    const val GENERIC_IMAGES_PATH = "/images/"
    const val WALLET_ICON_PATH = "/icons/android/"
    const val NOTIFICATION_PREVIEW_ICON_PATH = "notifications/android/preview/"
    const val NOTIFICATION_DETAIL_ICON_PATH = "notifications/android/detail/"

    const val CERTIFICATE_SUBJECT_DN_GARTENIX = "appserver.example"

    const val MAPS_ENDPOINT = "https://maps.googleapis.com/maps/api/place/autocomplete/"

    //Number of Notification elements fetched in each pagination call for notification list.
    const val NOTIFICATIONS_NUMBER_IN_PAG = 10

    const val CLUB_USERS_NUMBER_IN_PAG = 10
}
