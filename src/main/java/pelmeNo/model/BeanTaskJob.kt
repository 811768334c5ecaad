package pelmeNo.model

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pelmeNo.model.data.Photo

/**
 * Body of the bean task's job.
 *
 * Processes the given photo, or runs the post batch when there is none. The begin and end
 * notifications are sent on the main dispatcher, after which the controller's job is cleared.
 */
internal class BeanTaskJob(
    private val bean: Photo?,
    private val controller: BeanTask,
) : suspend (CoroutineScope) -> Unit {
    /** The form BeanTask launches. */
    constructor(bean: Photo?, controller: BeanTask, unused: Continuation<*>?) : this(bean, controller)

    override suspend fun invoke(scope: CoroutineScope) = run()

    /**
     * The begin and end notifications and the job reset run on the main dispatcher; the work
     * between them runs on the caller's dispatcher.
     */
    suspend fun run() {
        withContext(Dispatchers.Main) {
            if (bean != null) {
                PhotoModel.instance.notifyImgProcessStart()
            } else {
                PhotoModel.instance.notifyFileProcessStart()
            }
        }
        if (bean != null) {
            controller.processBean(bean)
            PhotoModel.instance.processImage(bean)
            // The negated kind picks the progress message for a single picture, without a count.
            PhotoModel.instance.runImageProcess(-controller.kind)
        } else {
            controller.runPostBatch()
            PhotoModel.instance.clearCache()
        }

        withContext(Dispatchers.Main) {
            // The kind is read after processing, so the end notification reports the value as it
            // stands then.
            val kind = controller.kind
            if (bean != null) {
                PhotoModel.instance.notifyImgProcessEnd(kind)
            } else {
                PhotoModel.instance.notifyFileProcessEnd(kind)
            }
            // Cleared last, so the job stays set until both end notifications have gone out.
            controller.job = null
        }
    }
}
