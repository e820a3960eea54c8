/*
 * Sends a photo file to the bank-card OCR endpoint as a multipart POST over Volley. obtain returns
 * the shared instance, and each call also sets the tag for requests queued after it. uploadFile
 * builds the request, and addToQueue tags it and adds it to the queue. Because the tag lives in
 * the companion object, every request carries the class name of the Context most recently passed
 * to obtain.
 */
package unnamed

import android.content.Context
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.Volley
import com.lanrovan.android.sdkcreditocr.entity.ScoBankCardRecogResult
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener

import java.io.File
import java.util.ArrayList
import java.util.HashMap

class ScoRemoteClient {
    /**
     * This is the Context given to the first obtain call, and it is kept for as long as the
     * singleton lives.
     */
    private val context: Context
    private var requestQueue: RequestQueue? = null

    private constructor(context: Context) {
        this.context = context
        this.requestQueue = Volley.newRequestQueue(context)
        tags = ArrayList()
    }

    /**
     * The target URL is CreditUrls.getBaseUrl() followed by /cd/bank/ocr. The file is passed both
     * directly and under the key image, and the response is parsed into ScoBankCardRecogResult.
     */
    fun uploadFile(file: File, listener: Response.Listener<ScoBankCardRecogResult>?, errorListener: WacErrorListener?) {
        val params = HashMap<String, Any>()
        params.put("image", file)

        val multipartRequest = MultipartRequest(file,
                Request.Method.POST,
                CreditUrls.getBaseUrl() + uploadPath,
                params,
                ScoBankCardRecogResult::class.java,
                listener,
                errorListener)
        addToQueue(multipartRequest)
    }

    /**
     * A null request is ignored without any error.
     */
    fun addToQueue(request: Request<*>?) {
        if (request == null) {
            return
        }

        request.tag = tag ?: ""

        // Each distinct tag is recorded once, so three requests from the same screen add a single
        // entry.
        if (!tags.contains(tag)) {
            tags.add(tag ?: "")
        }

        // The constructor has already created the queue, so this branch runs only if the queue has
        // somehow become null.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context)
        }

        requestQueue?.add(request)
    }

    companion object {
        private val uploadPath = "/cd/bank/ocr"
        private var instance: ScoRemoteClient? = null
        private var tag: String? = null
        private var tags: ArrayList<String> = ArrayList()

        /**
         * The first call must pass a non-null context, because the !! throws otherwise. Later
         * calls can pass null, and then the shared tag becomes empty.
         */
        fun obtain(context: Context?): ScoRemoteClient {
            if (instance == null) {
                instance = ScoRemoteClient(context!!)
            }

            if (context != null) {
                tag = context.javaClass.simpleName
            } else {
                tag = ""
            }

            // At this point instance has either just been assigned or was already set, so the
            // throw branch cannot run.
            return instance ?: throw TypeCastException("null cannot be cast to non-null type com.lanrovan.android.sdkcreditocr.remote.ScoRemoteClient")
        }
    }
}
