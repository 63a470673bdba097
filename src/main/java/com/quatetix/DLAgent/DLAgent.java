/*
 * Reads the input file in 4096-byte blocks, XORs the bytes with a repeating key built from sDID,
 * and writes them to the output path; only the first 2 MiB are decoded, and later bytes are copied
 * as read.
 */
package com.quatetix.DLAgent;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

//数字版权agent，负责处理数字版权保护相关功能
public class DLAgent {
	public static final int SWR_INVALID_PARAMS = 0xf0000001; //无效参数返回值
	private static int m_nPackageSize = 4096;
	/**
	 * 512 blocks of 4096 bytes, which is 2,097,152 bytes: the span that gets decoded.
	 */
	private static int m_nCipherLen = m_nPackageSize*512;
	public static int decryptFile(String sDID,String sPep,String sOut) throws Exception
	{
		// Any null argument returns the error code without opening any file.
		if(null == sDID || null == sPep || null == sOut) return SWR_INVALID_PARAMS;
		
		//下载文件加密的密钥
		String sKey = "KEY_PREFIX_PLACEHOLDER" + sDID + "pep2";
		
		//开始解密
		byte[] key = sKey.getBytes();
		int nKeyLen = key.length;
		System.out.println("DLAgent.decryptFile nKeyLen "+nKeyLen);
		
		//按包来读取文件并解密
		int rv = 0;
		int nBytesRead;
		int nReadLen = 0;
		byte[] sBuffer = new byte[m_nPackageSize];
		InputStream in = new FileInputStream(sPep);
		try {
		OutputStream out = new FileOutputStream(sOut);
		try {
		do
		{
			nBytesRead = in.read(sBuffer);
			if (nBytesRead == -1)
			{
				break;
			}
			else
			{
				
				//与密钥循环异或解密
				boolean bNeedDecode = true;
				if(bNeedDecode)
				{
					for(int i=0;i<nBytesRead;i++)
					{
						//仅加密了文件前2M部分
						if(i+nReadLen >= m_nCipherLen) 
						{
							bNeedDecode = false;
							break;
						}
						// nReadLen keeps the key index on the absolute offset, so offset 5000 with
						// a 20-byte key uses key[0] even across block boundaries.
						sBuffer[i] = (byte)(sBuffer[i] ^ key[(i+nReadLen)%nKeyLen]);
					}
				}
				nReadLen += nBytesRead;
				out.write(sBuffer, 0, nBytesRead);
			}
		}
		while (true);
		out.flush();
		} finally {
		out.close();
		}
		} finally {
		in.close();
		}
		return rv;
	}
}
