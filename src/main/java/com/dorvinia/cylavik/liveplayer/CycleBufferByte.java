/*
 * Fixed-size byte ring buffer with all-or-nothing reads and writes, used by AudioPlayerThread as
 * its PCM source. The unread length is recomputed from the read and write positions on each call.
 * Writes always leave at least one byte free, so equal positions can only mean empty.
 */
package com.dorvinia.cylavik.liveplayer;

public class CycleBufferByte {
	private int mBufferLen = 0;              //内存块长度
	private int mReadPos = 0;               	//读取位置
	private int mWritePos = 0;                 //写入位置
	private int mUnreadLen = 0;               	//未读的字节数
	private byte mBuffer[] = null;              //循环缓冲区
	private byte mBufferLock[] = new byte[0];
	public CycleBufferByte(int nBufferLen) {
		// A zero or negative size leaves mBuffer null, so every later read and write returns 0.
		if (nBufferLen > 0) {
			this.mBufferLen = nBufferLen;
			this.mBuffer = new byte[nBufferLen];
			
			this.mWritePos = 0;
            this.mReadPos = 0;
            this.mUnreadLen = 0;
		}
	}
	public void release() {
		if (this.mBuffer != null) {
			this.mReadPos = this.mWritePos = this.mUnreadLen = this.mBufferLen = 0;
			this.mBuffer = null;
		}
	}
	public int getBufferLen() {
		return this.mBufferLen;
	}
	public int getUnreadLen() {
		int deltaDis = 0;
		if (mWritePos < mReadPos) {
			deltaDis = mWritePos + mBufferLen - mReadPos;
		} else {
			deltaDis = mWritePos - mReadPos;
		}
		
		return deltaDis;
	}
	
	public int write(byte[] pbySrcBuffer, int nSrcLen) {
		int nWriteLen = 0;
		
		int deltaDis = 0;
		if (mWritePos < mReadPos) {
			deltaDis = mWritePos + mBufferLen - mReadPos;
		} else {
			deltaDis = mWritePos - mReadPos;
		}
		
		// A write is rejected whole, returning 0, unless the data fits with one byte to spare. For
		// example, a 10-byte buffer holding 6 bytes accepts at most 3.
		if (nSrcLen > 0 && deltaDis + nSrcLen < mBufferLen && mBuffer != null) {    //强制将长度留出1格
			if (mWritePos + nSrcLen < mBufferLen) {
				System.arraycopy(pbySrcBuffer, 0, mBuffer, mWritePos, nSrcLen);
				this.mWritePos += nSrcLen;
			} else { 
				// Wrapping example: with size 10, write position 8 and 5 bytes, 2 bytes go to the
				// end and 3 to the start, leaving the write position at 3.
				System.arraycopy(pbySrcBuffer, 0, mBuffer, mWritePos, mBufferLen - mWritePos);
				System.arraycopy(pbySrcBuffer, mBufferLen - mWritePos, mBuffer, 0, nSrcLen - (mBufferLen - mWritePos));
				
				this.mWritePos = mWritePos + nSrcLen - mBufferLen;
			}
			
			nWriteLen = nSrcLen;
		}
		
		return nWriteLen;
	}
	
	public int read(byte[] pbyDstBuffer, int nDstLen) {
		int nReadLen = 0;
		
		int deltaDis = 0;
		if (mWritePos < mReadPos) {
			deltaDis = mWritePos + mBufferLen - mReadPos;
		} else {
			deltaDis = mWritePos - mReadPos;
		}
		
		// Reads are all-or-nothing too and return 0 unless at least nDstLen bytes are queued.
		if (nDstLen > 0 && deltaDis >= nDstLen && mBuffer != null) {
			if (mReadPos + nDstLen < mBufferLen)
			{
				System.arraycopy(mBuffer, mReadPos, pbyDstBuffer, 0, nDstLen);
				this.mReadPos += nDstLen;
			}
			else
			{
				System.arraycopy(mBuffer, mReadPos, pbyDstBuffer, 0, mBufferLen - mReadPos);
				System.arraycopy(mBuffer, 0, pbyDstBuffer, mBufferLen - mReadPos, nDstLen - (mBufferLen - mReadPos));
				
				this.mReadPos = mReadPos + nDstLen - mBufferLen;
			}
			
			nReadLen = nDstLen;
		}
		
		return nReadLen;
	}
	
	public void backReadPos(int len) {  //解决上一次取的残余数据 append到后面的问题
		// Steps the read position back with wrap-around so the last len bytes are read again. For
		// example, with size 10, read position 2 and len 4, the new position is 8.
		mReadPos = (mReadPos - len < 0 ? mReadPos - len + mBufferLen : mReadPos - len) ;
	}
	public void cleanBuffer() {
		// Empties the buffer by reading everything into a throwaway array, which moves the read
		// position up to the write position.
		int len = getUnreadLen();
		if (len > 0) {
			byte[] data = new byte[len];
			read(data, data.length);
		}
	}
}
