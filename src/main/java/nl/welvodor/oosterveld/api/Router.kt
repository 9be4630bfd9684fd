/*
 * Derives every server URL from one base URL read from string resources through SharedInstance's
 * context. It reads that base once, when the object is first used, so the context must be set by
 * then. Other endpoints come from replacing "/api" in that base, for example host/api becoming
 * host/security.
 */
package nl.welvodor.oosterveld.api

import nl.welvodor.oosterveld.R
import nl.welvodor.oosterveld.helper.SharedInstance

object Router {

  private const val uploadsUrl = "uploads/"

  private val baseUrl: String = SharedInstance.instance.context.getString(R.string.live_url)

  val url: String
    get() {
      return baseUrl
    }

  val uploadUrl: String
    get() = url.replace("/api", "") + "/media"

  fun getMediaUrl(image: String): String {
    return url.replace("/api", "") + "/v3/apps/" + SharedInstance.instance.context.getString(R.string.app_id) + "/media/" + image
  }

  val pushUrl: String
    get() = url.replace("/api", "/push")

  fun getThumbImageUrl(image: String): String {
    return url.replace("/api", "") + "/v3/apps/APP_ID_PLACEHOLDER/media/preview/" + image
  }

  val securityUrl: String
    get() = url.replace("/api", "/security")
}
