/*
 * Moves a path= query parameter to the front by swapping it with the first parameter, so
 * a?x=1&y=2&path=p becomes a?path=p&y=2&x=1.
 */
package com.lecloud.sdk.utils;

public class WorkerUtils {
	public static String reloadUrl(String url){
		try{
			String[] source=url.split("\\?");
			String[] para=null;
			StringBuilder stringBuilder=new StringBuilder();
			// A URL without ? makes source[1] throw; the exception is caught and the URL is
			// returned unchanged, as it also is when no path= parameter exists.
			if(source[1]!=null){
				para=source[1].split("&");
			}
			boolean isNeed=false;
			for(int i=0;i<para.length;i++){
				if(para[i].startsWith("path=")){
					String tmp=para[i];
					para[i]=para[0];
					para[0]=tmp;
					isNeed=true;
				}
			}
			if(isNeed){
				for(int i=0;i<para.length;i++){
					if(i!=0){
						stringBuilder.append("&");
					}
					stringBuilder.append(para[i]);
					
				}
				url=source[0]+"?"+stringBuilder.toString();
				
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return url;
	}
}
