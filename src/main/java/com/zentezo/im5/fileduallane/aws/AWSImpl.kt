/*
 * Uploads a FileTask's file to an S3 bucket with the AWS mobile TransferUtility, using the session
 * credentials, endpoint and region held in the task's AWSUploadData. dispatch stores the task and
 * observer, starts the transfer with this instance as its listener, and records the task in a
 * companion map shared by all instances, which lets the static cancel stop a transfer by task id.
 * Listener callbacks then forward progress to the task callback. Completion goes to
 * AbsUploader.uploadComplete, while error, failure and cancellation go through release, which
 * sends TYPE_UPLOAD_COMPLETE to the observer. Every path that ends a transfer drops the task's map
 * entry.
 */
package com.zentezo.im5.fileduallane.aws

import com.amazonaws.auth.AWSSessionCredentials
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.regions.Region
import com.amazonaws.services.s3.AmazonS3Client
import com.zentezo.im5.fileduallane.base.CommEvent
import com.zentezo.im5.fileduallane.base.ErrorCode
import com.zentezo.im5.fileduallane.base.EventObserver
import com.zentezo.im5.fileduallane.bean.AWSUploadData
import com.zentezo.im5.fileduallane.network.INetworkAdapter
import com.zentezo.im5.fileduallane.upload.AbsUploader
import com.zentezo.im5.fileduallane.upload.FileTask
import com.zentezo.im5.fileduallane.utils.CommUtils
import com.zentezo.im5.mlog.Logs

class AWSImpl : AbsUploader(), INetworkAdapter, TransferListener {
    /**
     * The listener callbacks read these two fields, so the callbacks always refer to the task most
     * recently passed to dispatch on this instance.
     */
    private var mTask: FileTask? = null
    private var mObserver: EventObserver<CommEvent>? = null

    companion object {
        private var TAG = "IM5_FILEDUALLANE.AWSImpl"
        //taskId - transferId - transferUtility
        private val observerMap: MutableMap<Int, Pair<Int, TransferUtility>> = mutableMapOf()

        @JvmStatic
        fun cancel(taskId: Int) {
            Logs.i(TAG, "cancel() taskId=$taskId")
            // An unknown task id does nothing here, and the entry is removed whether or not a
            // transfer was found.
            observerMap[taskId]?.let {
                it.second?.cancel(it.first)
            }
            observerMap.remove(taskId)
        }
    }

    override fun dispatch(task: FileTask?, observer: EventObserver<CommEvent>?) {
        mTask = task
        mObserver = observer
        Logs.i(
            TAG,
            "dispatch() taskId=${task?.getTaskId()}, channel=${task?.getChannel()}," +
                "uploadId=${task?.getAWSUploadData()?.getUploadId()}, " +
                "region=${task?.getAWSUploadData()?.getRegion()}, " +
                "token=${if (task?.getAWSUploadData()?.getToken() != null) "***" else null}"
        )
        //save to aws sever
        task?.let {
            // Each dispatch builds its own S3 client and utility, using the application context
            // taken from CommUtils.
            val transferUtility = TransferUtility.builder()
                .context(CommUtils.getContext())
                .s3Client(
                    getAmazonS3Client(it.getAWSUploadData())
                )
                .build()

            val transferObserver = transferUtility.upload(
                task.getAWSUploadData()?.getBucketName(),
                task.getAWSUploadData()?.getObjectName(),
                task.getUpLoadFile()
            )
            // This routes the transfer's state, progress and error callbacks to the overrides
            // below.
            transferObserver.setTransferListener(this)
            // The transfer id is stored under the task id because cancel only receives the task
            // id.
            observerMap[task.getTaskId()] = Pair(transferObserver.id, transferUtility)
        }

    }

    private fun getAmazonS3Client(awsData: AWSUploadData): AmazonS3Client {
        // The SDK reads the key, secret and token from awsData each time it asks for credentials.
        val credentials = object : AWSSessionCredentials {
            override fun getAWSAccessKeyId() = awsData.getAccessKeyId()

            override fun getAWSSecretKey() = awsData.getAccessKeySecret()

            override fun getSessionToken() = awsData.getToken()
        }
        val amazonS3Client = AmazonS3Client(credentials)
        amazonS3Client.setEndpoint(awsData.getEndpoint())
        // The region is looked up by its name string.
        amazonS3Client.setRegion(Region.getRegion(awsData.getRegion()))
        return amazonS3Client
    }

    override fun onError(id: Int, ex: Exception?) {
        Logs.e(TAG, "onError() taskId=${mTask?.getTaskId()}, id=$id, ex=${ex?.message}")
        mTask?.getCallback()?.onFail(
            ErrorCode.ERROR_TYPE_SERVER,
            ErrorCode.ERROR_CODE_UNKNOWN,
            ex?.message
        )
        release()
    }

    private fun release() {
        // The map entry is removed before the observer is notified.
        mTask?.getTaskId()?.apply {
            observerMap.remove(this)
        }
        mObserver?.onEvent(CommEvent(CommEvent.EventType.TYPE_UPLOAD_COMPLETE, mTask))
    }

    override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
        val progress = bytesCurrent/(if (bytesTotal > 0) bytesTotal else 1)
        Logs.d("IM5_FILEDUALLANE", "progress=${progress}")
        // The total is passed before the current byte count.
        mTask?.getCallback()?.onProgress(bytesTotal, bytesCurrent)
    }

    override fun onStateChanged(id: Int, state: TransferState?) {
        Logs.i(TAG, "onStateChanged() taskId=${mTask?.getTaskId()}, id=$id, state=$state")
        // Intermediate states such as IN_PROGRESS, WAITING or PAUSED fall through to the empty
        // else branch.
        when (state) {
            TransferState.COMPLETED -> {
                // Success does not call release, so the observer is reached only through
                // uploadComplete, together with the task's upload id.
                uploadComplete(mTask, mTask?.getAWSUploadData()?.getUploadId(), mObserver)
                mTask?.getTaskId()?.apply { observerMap.remove(this) }
            }
            TransferState.CANCELED -> {
                release()
            }
            TransferState.FAILED -> {
                mTask?.getCallback()?.onFail(ErrorCode.ERROR_TYPE_SERVER,
                    ErrorCode.ERROR_CODE_UNKNOWN, state?.name)
                release()
            }
            else -> {
            }
        }
    }
}
