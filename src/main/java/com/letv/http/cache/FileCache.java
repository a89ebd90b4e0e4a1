/*
 * Stores strings in files under cacheDir, each named by Md5Util.md5 of a tag. An entry counts as
 * fresh for expiryMillis after its file was last modified. read returns the file's content only
 * while it is fresh. write leaves a fresh file untouched and otherwise replaces it, so an entry's
 * content changes only after it expires.
 */
package com.letv.http.cache;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.letv.cache.FileUtils;
import com.letv.cache.Md5Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 
 * 文件缓存策略
 * 
 */
@SuppressLint("NewApi")
public class FileCache {
	protected final String cacheDir;
	protected final long expiryMillis;

	public FileCache(String cacheDir, long expiryMillis) {
		this.cacheDir = cacheDir;
		this.expiryMillis = expiryMillis;
	}

	/**
	 * 
	 * 读取文件cache
	 * 
	 * @param tag
	 *            cache文件挂载的tag
	 * @return String数据，无数据返回null
	 */
	public synchronized String read(String tag) {
		String result = null;
		if (TextUtils.isEmpty(tag))
			return result;
		String fileName = Md5Util.md5(tag);
		// The name is joined to cacheDir by string concatenation, so cacheDir must end with a path
		// separator to reach the file that write creates with new File(dir, name).
		File cache = new File(cacheDir + fileName);
		long nowMillis = System.currentTimeMillis();
		// With expiryMillis 60000, a file modified 30000 ms ago is returned and one modified 90000
		// ms ago gives null.
		if (fileExists(cache) && nowMillis - getLastModified(cache) < expiryMillis) {
			
			String content = FileUtils.readFile(cache);
			if(content != null)
				result = content;
		}
		return result;
	}

	/**
	 * 
	 * 
	 * 写入缓存
	 * 
	 * 
	 * @param content
	 *            文件cache内容
	 * @param tag
	 *            cache文件挂载的tag
	 */
	public synchronized void write(String content, String tag) {
		try {
			if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(content))
				return;
			String fileName = Md5Util.md5(tag);
			File dir = new File(cacheDir);
			if(!dir.exists()){
				// mkdir creates only the last directory level, so the parent path must already
				// exist.
				dir.mkdir();
			}
			File cache = new File(dir, fileName);
			long nowMillis = System.currentTimeMillis();
			if (fileExists(cache)
					&& (nowMillis - getLastModified(cache) < expiryMillis)) {
				return;
			}
			if (cache.exists()) {
				cache.delete();
			}
			// Encoded with the platform default charset.
			byte[] bytes = content.getBytes();
			FileOutputStream outfile = new FileOutputStream(cache);
			outfile.write(bytes);
			outfile.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断文件是否存在
	 */
	public boolean fileExists(File file) {
		return file.exists();
	}

	/**
	 * 获取文件最后修改时间
	 */
	public synchronized long getLastModified(File file) {
		return file.lastModified();
	}

	/**
	 * 判断文件是否过期
	 */
	public boolean isExpired(String tag) {
		if (TextUtils.isEmpty(tag))
			return true;
		String fileName = Md5Util.md5(tag);
		// The same cacheDir separator rule as in read applies here.
		File cache = new File(cacheDir + fileName);
		long nowMillis = System.currentTimeMillis();
		// A missing file reports lastModified 0, so it counts as expired. At an age of exactly
		// expiryMillis this returns false, while read already treats the entry as stale.
		return (nowMillis - getLastModified(cache) > expiryMillis) ? true
				: false;
	}

}
