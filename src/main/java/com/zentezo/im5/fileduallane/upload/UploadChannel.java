package com.zentezo.im5.fileduallane.upload;

/**
 * Which storage a file may go to: Aliyun OSS, AWS S3, or whichever the server names.
 */
public enum UploadChannel {
    ALL, OSS, AWS
}
