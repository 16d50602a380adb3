/*
 * Compile-time constants shared across the app: the device HTTP endpoint and CGI command URLs,
 * response and error sentinels, device property names, preference keys and the page size for
 * loading.
 */
package com.altavan.telescope.core

const val CUSTOMER_NAME = "ACME"
const val PRODUCT_NAME = "3600"

const val BASE_URL = "http://203.0.113.1"

const val HTTP_RESPONSE = "HttpResponse"
const val JOB_ERROR_MESSAGE = "JobErrorMessage"
const val DEFAULT_STRING_VALUE = "DefaultString"
const val DEFAULT_INT_VALUE = -2457

const val ERROR_RETURN_CODE = -1F
const val ERROR_RETURN_STRING = "ErrorResult"

const val OTA_COMPLETE = "ApkOtaFwComplete"
const val RESTART = "PowerReset"
const val DELETED_FILE = "deleted_file"

const val BY2 = "BY2"

const val GET = "get"
const val DIR = "dir"
const val DELETE = "del"

const val FW_VERSION = "Camera.Menu.FWversion"
const val CAMERA = "Camera"
const val CAPTURE = "Video"

const val PLAYBACK = "Playback"

/**
 * These heartbeat URLs are composed at compile time from BASE_URL, so changing BASE_URL moves all
 * three; the global heartbeat uses BY2 as its action value.
 */
const val ALBUM_HEARTBEAT_URL = "$BASE_URL/cgi-bin/Config.cgi?action=set&property=Playback&value=heartbeat"
const val APP_GLOBAL_HEARTBEAT = "$BASE_URL/cgi-bin/Config.cgi?action=$BY2&property=ApkAppConnheartbeat"
const val APP_GLOBAL_HEARTBEAT_EXIT = "$BASE_URL/cgi-bin/Config.cgi?action=set&property=WiFi&value=off"

const val TOAST_DELAY_TIME = 400

/**
 * Repeats the host of BASE_URL literally instead of deriving it, so a host change has to be made
 * here as well.
 */
const val RTSP_URL = "rtsp://203.0.113.1:8554/axstream"

const val APP_SHARED_PREF = "app_shared_preferences"

const val DOWNLOAD_PATH = "Acme"

const val LAST_WIFI_SSID = "last_wifi_ssid"
const val ROUTER_REQUEST_KEY = "router_request_key"

const val VIDEO_RECORDING = "Video"

const val LOAD_PAGE_SIZE = 16
