package com.quatetix.chat;

import com.quatetix.config.ConfigInfo;
import com.quatetix.info.chat.DH_ChatInfo;
import com.quatetix.info.chat.DH_MessageInfo;
import com.quatetix.log.LOG;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.apache.commons.codec.binary.Base64;

public class IMessageManageImpl {
	
	private static final int IM_OPERATE_DELETE = 1;
	private static final int IM_OPERATE_MODIFY_READ = 2;
	private static final int IM_OPERATE_MODIFY_SEND = 3;
	
	private static String LOGTAG  = "IMessageManageImpl";
	
	private static ArrayList<DH_ChatInfo> list = new ArrayList<DH_ChatInfo>();
	
	private static String getChatFilePath(){
		return ConfigInfo.getHomeDir() + "Message/" + ConfigInfo.getLoginName();
	}
	
	private static String getChatListFileName(){
		return ConfigInfo.getHomeDir() + "Message/" + ConfigInfo.getLoginName() + "/chat";
	}
	
	private static String getChatMessageFileName(String sChatId){
		return ConfigInfo.getHomeDir() + "Message/" + ConfigInfo.getLoginName() + "/" + sChatId;
	}
	
	public static void clearDHChatList(){
		if(list != null && list.size() > 0){
			list.clear();
		}
	}
	
    /**
     * 得到最新的消息列表（全部数据）
     * @return ArrayList<DH_ChatInfo>：信息列表，可能为null；size可能为0，没有消息列表；
     */
	public synchronized static ArrayList<DH_ChatInfo> getDHChatList(){
		return getDHChatList(-1);
	}
	
	/**
	 * 获取最新的消息列表
	 * @param num
	 * 			消息列表的最大数
	 * @return ArrayList<DH_ChatInfo>：信息列表，可能为null；size可能为0，没有消息列表；size>num，最多只有num条消息列表；当num==-1时，要求全部结果
	 */
	private synchronized static ArrayList<DH_ChatInfo> getDHChatList(int num){
		LOG.LOG(4, LOGTAG, "in getLatesetChatList");
		LOG.LOG(4, LOGTAG, "num : "+num);
		list = new ArrayList<DH_ChatInfo>();
		int nNewDHChatCount = 0;
		try {
			File file = new File(getChatListFileName());
    		if(!file.exists()){
    			LOG.LOG(4, LOGTAG, "chat file not exist!");
    			return list;
    		}
        	RandomAccessFile rf = new RandomAccessFile(getChatListFileName(),"r");  
        	while(true){
        		String line = rf.readLine();
        		LOG.LOG(4, LOGTAG, "read line : "+line);
        		if( line == null){
        			break;
        		}
    			
        		DH_ChatInfo info = getChatInfoFromString(line);
        		if(info == null){
        			LOG.LOG(4, LOGTAG, "getChatInfoFromString  return null!");
        			continue;
        		}
        		
        		ArrayList<DH_MessageInfo> messageList = getDHMessageList(info.getM_sChatId(), 1);
        		if(messageList != null && messageList.size() == 1){
        			DH_MessageInfo lastMessage = messageList.get(0);
        			if(lastMessage != null){
        				info.setM_sLastMessageContent(lastMessage.getM_sContent());
    					info.setM_sLastMessageDate(lastMessage.getM_tSendDate());
        			}
        		}
        		int nNewMessageCount = getDHChatNewMessageCount(info.getM_sChatId());
        		info.setM_nNewMessageNum(nNewMessageCount);
        		LOG.LOG(4, LOGTAG, info.getM_sChatId()+" set new Message num : "+nNewMessageCount);
        		if(nNewMessageCount > 0){
        			nNewDHChatCount ++;
        		}
        		if(info != null){
        			list.add(info);
        		}
        	}
        	rf.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
		
		//排序
        Comparator comp = new ChatInfoComparator();
		Collections.sort(list, comp);
		
		//更新未读消息的对话列表数目
		if(getNewDHChatCount() != nNewDHChatCount){
			ConfigInfo.setDuihuaCount(nNewDHChatCount);
		}
		
		if(num != -1){
			int i = list.size();
			while(i > num){
				list.remove(i - 1);
				i --;
			}
		}
		return list;
	}
	
	public synchronized static int getNewDHChatCount(){
		return ConfigInfo.getDuihuaCount();
	}
	
	public synchronized static int getDHChatNewMessageCount(String sChatId){
		if(sChatId == null){
			return 0;
		}
		return ConfigInfo.getChatMessageCount(sChatId);
	}
	
	public synchronized static void clearDHChatNewMessageCount(String sChatId){
		if(sChatId != null){
			ConfigInfo.setChatMessageCount(sChatId, 0);
		}
	}
	
	public synchronized static void decreaseNewDHChatCount(){
		if(ConfigInfo.getDuihuaCount() > 1){
			ConfigInfo.setDuihuaCount(ConfigInfo.getDuihuaCount() - 1);
		}else{
			ConfigInfo.setDuihuaCount(0);
		}
	}
	
	/**
	 * 删除指定会话及相关消息
	 * @param sChatId
	 * 			会话ID
	 * @return int：0，操作成功；-1，操作失败；
	 * 
	 */
	public static int deleteDHChat(String sChatId){
		if(sChatId == null){
			return -1;
		}
		LOG.LOG(4, LOGTAG, "in deleteChat");
		LOG.LOG(4, LOGTAG, "sChatId : " + sChatId);
		ArrayList<DH_ChatInfo> list = getDHChatList();
		LOG.LOG(4, LOGTAG, "getChatList size : " + list.size());
		int index = findChatIndex(list, sChatId);
		LOG.LOG(4, LOGTAG, "findChatIndex return : " + index);
		if (index < 0) {
			return 0;
		}
		if(getDHChatNewMessageCount(sChatId) > 0){
			decreaseNewDHChatCount();
		}
		File file = new File(getChatMessageFileName(sChatId));
		if(file.exists()){
			LOG.LOG(4, LOGTAG, "delete file : " + file.getPath());
			file.delete();
		}
		ConfigInfo.deleteChatMessageCount(sChatId);
		
		list.remove(index);
		
		return saveChatList(list);
	}
	
	/**
	 * 插入会话到会话列表
	 * @param chat
	 * 			会话信息
	 * @return int：0，操作成功；-1，操作失败；
	 * 
	 */
	public synchronized static int insertDHChat(DH_ChatInfo chat){
		if(chat == null)
			return -1;
		LOG.LOG(4, LOGTAG, "in insertChat");
		if(list.size() <= 0){
			list = getDHChatList();
		}
		int index = findChatIndex(list, chat.getM_sChatId());
		if(index == -1){
			LOG.LOG(4, LOGTAG, "add chat to list, sChatId : " + chat.getM_sChatId());
			list.add(chat);
			saveChatList(list);
		}
		
		return 0;
	}
	
	/**
	 * 在会话列表中，查找会话的索引号
	 * @param list
	 * 			会话列表
	 * @param sChatId
	 * 			会话ID
	 * @return int：-1，会话不在list中；>=0，索引号；
	 * 
	 */
	private static int findChatIndex(ArrayList<DH_ChatInfo> list, String sChatId){
		if(list == null || sChatId == null){
			return -1;
		}
		for( int i = 0; i < list.size(); i ++ ){
			DH_ChatInfo info = list.get(i);
			if(info.getM_sChatId().equals(sChatId)){
				return i;
			}
		}
		
		return -1;
	}
	
	/**
	 * 保存会话列表到文件
	 * @param list
	 * 			会话列表
	 * @return int：0，操作成功；-1，操作失败；
	 * 
	 */
	private static int saveChatList(ArrayList<DH_ChatInfo> list){
		if(list == null){
			return -1;
		}
		LOG.LOG(4, LOGTAG, "in saveChatList");
		try {
	    	File out = new File(getChatFilePath());
			if(!out.exists()){
				out.mkdirs();
			}
			
	    	OutputStream oo = new FileOutputStream(getChatListFileName());
	    	int j = 0;
	    	while(j < list.size()){
	    		
	    		String line = getChatInfoString(list.get(j));
	    		if(line != null){
	    			oo.write(line.getBytes());
	    			oo.write('\n');
	    		}
	    		j ++;
	    	}
	    	
			oo.close();
		}catch(Exception e){
			e.printStackTrace();
	    	return -1;
	    }
    	return 0;
	}
	
	/**
	 * 从会话信息字符串中，解析会话信息
	 * @param line
	 * 			字符串形式的会话信息
	 * @return DH_ChatInfo : 会话信息，错误时为null
	 * 
	 */
	private static DH_ChatInfo getChatInfoFromString(String line){
		if(line == null){
			return null;
		}
		String str[] = line.split(":");
		if(str.length != 3 && str.length != 4 && str.length != 5){
			LOG.LOG(4, LOGTAG, "after split str.length is : " + str.length);
			return null;
		}else if(str.length == 4 || str.length == 5){
			LOG.LOG(4, LOGTAG, "str[3] : " + str[3]);
		}
		if(str.length == 5){
			LOG.LOG(4, LOGTAG, "str[4] : " + str[4]);
		}
		
		DH_ChatInfo info = new DH_ChatInfo();
		info.setM_sChatId(str[0]);
		info.setM_sType(str[1]);
		info.setM_sNickName(new String(Base64.decodeBase64(str[2].getBytes())));
		if(str.length == 4  || str.length == 5){
			
			info.setM_sIco(new String(Base64.decodeBase64(str[3].getBytes())));
		}
		if(str.length == 5){
			info.setM_sTitle(new String(Base64.decodeBase64(str[4].getBytes())));
		}
		
		return info;
	}
	
	/**
	 * 从会话信息对象中，生成字符串
	 * @param info
	 * 			会话信息
	 * @return String : 字符串形式的会话信息，错误时为null
	 * 
	 */
	private static String getChatInfoString(DH_ChatInfo info){
		if(info == null){
			return null;
		}else if(info.getM_sChatId() == null){
			return null;
		}else if(info.getM_sType() == null){
			return null;
		}else if(info.getM_sNickName() == null){
			return null;
		}
		
		String line = info.getM_sChatId()+":";
		line = line + info.getM_sType()+":";
		line = line + new String(Base64.encodeBase64(info.getM_sNickName().getBytes()))+":";
		if(info.getM_sIco() != null){
			line = line + new String(Base64.encodeBase64(info.getM_sIco().getBytes()))+":";
		}else{
			line = line + ":";
		}
		if(info.getM_sTitle() != null){
			line = line + new String(Base64.encodeBase64(info.getM_sTitle().getBytes()));
		}
		
		return line;
	}
	
	
	/**
	 * 删除会话列表和相关的会话消息
	 * @return int：0，操作成功；
	 * 
	 */
	public static int deleteHistory(){
		LOG.LOG(4, LOGTAG, "in deleteHistory");
		ArrayList<DH_ChatInfo> list = getDHChatList();
		LOG.LOG(4, LOGTAG, "getChatList size : " + list.size());
		int i = list.size();
		
		while(i > 0){
			LOG.LOG(4, LOGTAG, "deleteChat Id : " + list.get(i - 1).getM_sChatId());
			deleteDHChat(list.get(i - 1).getM_sChatId());
			i --;
		}
		File file = new File(getChatListFileName());
		if(file.exists()){
			LOG.LOG(4, LOGTAG, "delete file : " + file.getPath());
			file.delete();
		}
		return 0;
	}

	/**
	 * 删除信息
	 * @param sChatId
	 * 			会话ID
	 * @param sMessageId
	 * 			信息ID，用于定位信息
	 * @return int：0，操作成功；-1，操作失败；
	 * 
	 */
	public static int deleteDHMessageInfo(String sChatId, String sMessageId) {
		if(sChatId == null || sMessageId == null){
			return -1;
		}
		LOG.LOG(4, LOGTAG, "in deleteMessageInfo");
		LOG.LOG(4, LOGTAG, "sChatId : "+sChatId);
		LOG.LOG(4, LOGTAG, "sMessageId : "+sMessageId);
		int n = findMessageInfoIndex(sChatId, sMessageId);
		modifyLineFromFileEnd(getChatMessageFileName(sChatId), n, IM_OPERATE_DELETE);
		
		return 0;
	}
	

	
	  /**
     * 得到最新的信息列表（全部的信息）
     * @param sCahtId
     * 			：会话ID
     * @return ArrayList<DH_MessageInfo>：信息列表，可能为null；size可能为0，没有消息列表；
     */
	public synchronized static ArrayList<DH_MessageInfo> getDHMessageList(String sChatId){
		return getDHMessageList(sChatId, -1);
	}
	
	/**
	 * 获取最新的信息列表
	 * @param sChatId
	 * 			会话ID
	 * @param num
	 * 			信息列表的最大数
	 * @return ArrayList<DH_MessageInfo>：信息列表，可能为null；size可能为0，没有消息列表；size>num，最多只有num条消息列表；当num==-1时，要求全部结果
	 */
	public synchronized static ArrayList<DH_MessageInfo> getDHMessageList(String sChatId, int num){
		return getDHMessageList(sChatId, num, null);
	}
	
	/**
	 * 获取大于sMessageId（如果存在）的num条最近消息。
	 * @param sChatId
	 * 			会话ID
	 * @param num
	 * 			信息列表的最大数
	 * @param sMessageId
	 * 			返回大于sMessageId（如果存在）的num条消息；
	 * @return ArrayList<DH_MessageInfo>：信息列表，可能为null；size可能为0，没有消息列表；size>num，最多只有num条消息列表；当num==-1时，要求全部结果
	 */
	public synchronized static ArrayList<DH_MessageInfo> getLatestDHMessageList(String sChatId, int num, String sMessageId){
		if(sChatId == null){
			return null;
		}
		LOG.LOG(4, LOGTAG, "in getLatestDHMessageList,sChatId : "+sChatId+",num : "+num+",sMessageId : "+sMessageId);
		ArrayList<DH_MessageInfo> list = new ArrayList<DH_MessageInfo>();
		int index = 0;
		int count = num;
		while(true){
			ArrayList<String>sLineList = getLineFromFileEnd(getChatMessageFileName(sChatId), index, count);
			if(sLineList == null || sLineList.size() == 0){
				break;
			}
			
			index += sLineList.size();
			for(int i = 0; i < sLineList.size(); i ++){
				
				DH_MessageInfo info = getDHMessageInfoFromString(sLineList.get(i));
				if(info == null){
					LOG.LOG(4, LOGTAG, "getDH_MessageInfoFromString return null!");
					continue;
				}
				
				if(sMessageId != null){		
					long id = Long.valueOf(sMessageId).longValue();
					long lCurrMessageId = Long.valueOf(info.getM_sMessageId()).longValue();
					if(id >= lCurrMessageId){
						break;
					}
				}
				list.add(info);
				count --;
				if(count == 0){
					break;
				}
			}
			if(num == -1){
				continue;
			}
			if(count <= 0){
				break;
			}
		}
		
		Comparator comp = new MessageInfoComparator();
		Collections.sort(list, comp);
		LOG.LOG(4, LOGTAG, "getMessageList, return size : "+list.size());
		return list;
	}
	
	/**
	 * 获取最新的信息列表
	 * @param sChatId
	 * 			会话ID
	 * @param num
	 * 			信息列表的最大数
	 * @param sMessageId
	 * 			返回小于sMessageId（如果存在）的上一条num条消息；
	 * @return ArrayList<DH_MessageInfo>：信息列表，可能为null；size可能为0，没有消息列表；size>num，最多只有num条消息列表；当num==-1时，要求全部结果
	 */
	public synchronized static ArrayList<DH_MessageInfo> getDHMessageList(String sChatId, int num, String sMessageId){
		if(sChatId == null){
			return null;
		}
		LOG.LOG(4, LOGTAG, "in getMessageList,sChatId : "+sChatId+",num : "+num+",sMessageId : "+sMessageId);
		ArrayList<DH_MessageInfo> list = new ArrayList<DH_MessageInfo>();
		int index = 0;
		int count = num;
		while(true){
			ArrayList<String>sLineList = getLineFromFileEnd(getChatMessageFileName(sChatId), index, count);
			if(sLineList == null || sLineList.size() == 0){
				break;
			}
			
			index += sLineList.size();
			for(int i = 0; i < sLineList.size(); i ++){
				
				DH_MessageInfo info = getDHMessageInfoFromString(sLineList.get(i));
				if(info == null){
					LOG.LOG(4, LOGTAG, "getDH_MessageInfoFromString return null!");
					continue;
				}
				
				if(sMessageId != null){		

					long id = Long.valueOf(sMessageId).longValue();
					long lCurrMessageId = Long.valueOf(info.getM_sMessageId()).longValue();
					if(id <= lCurrMessageId){
						continue;
					}
				}
				list.add(info);
				count --;
				if(count == 0){
					break;
				}
			}
			if(num == -1){
				continue;
			}
			if(count <= 0){
				break;
			}
		}
		
		Comparator comp = new MessageInfoComparator();
		Collections.sort(list, comp);
		LOG.LOG(4, LOGTAG, "getMessageList, return size : "+list.size());
		return list;
	}
	
	
	/**
	 * 从信息信息字符串中，解析信息信息
	 * @param line
	 * 			字符串形式的信息信息
	 * @return DH_MessageInfo : 信息信息，错误时为null
	 * 
	 */
	private static DH_MessageInfo getDHMessageInfoFromString(String line){
		if(line == null){
			return null;
		}
		String str[] = line.split(":");
		if(str.length != 6){
			LOG.LOG(1, LOGTAG, "str.length : "+str.length);
			return null;
		}
		
		DH_MessageInfo info = new DH_MessageInfo();
		info.setM_sMessageId(str[0]);
		info.setM_tSendDate(str[1]);
		if(str[2].equals("1")){
			info.setM_bRead(true);
		}else{
			info.setM_bRead(false);
		}
		if(str[3].equals("1")){
			info.setM_bSendStatus(true);
		}else{
			info.setM_bSendStatus(false);
		}
		info.setM_sSender(new String(Base64.decodeBase64(str[4].getBytes())));
		info.setM_sContent(new String(Base64.decodeBase64(str[5].getBytes())));
		
		return info;
	}
	
	
	/**
	 * 从信息对象中，生成字符串
	 * @param info
	 * 			信息
	 * @return String : 字符串形式的信息，错误时为null
	 * 
	 */
	private static String getDHMessageInfoFromString(DH_MessageInfo info){
		if(info == null){
			return null;
		}else if(info.getM_sMessageId() == null){
			return null;
		}else if(info.getM_tSendDate() == null){
			return null;
		}
		
		String line = info.getM_sMessageId()+":";
		line = line + info.getM_tSendDate()+":";
		if(info.isM_bRead() ){
			line = line + "1:";
		}else{
			line = line + "0:";
		}
		if(info.isM_bSendStatus() ){
			line = line + "1:";
		}else{
			line = line + "0:";
		}
		line = line + new String(Base64.encodeBase64(info.getM_sSender().getBytes()));
		line = line + ":";
		line = line + new String(Base64.encodeBase64(info.getM_sContent().getBytes()));
			
		return line;
	}
	
	/**
	 * 从文件结尾算起，获取第index（以0开始）行的字符串
	 * @param sFileName
	 * 			文件名称
	 * @param index
	 * 			从结尾算起的信息索引，>=0
	 * @return String : 信息字符串
	 */
	public static String getLineFromFileEnd(String sFileName, int index){
		if(sFileName == null)
			return null;
		if(index < 0)
			return null;
		String line = null;
		int n = 0;
	    try {  
        	File file = new File(sFileName);
        	if (!file.exists()) {
        		LOG.LOG(4, LOGTAG, "sFileName not exist");
        		return null;
        	}
        	RandomAccessFile rf = new RandomAccessFile(sFileName,"r");  
        	
        	long len = rf.length();  
        	long start = rf.getFilePointer();
        	long nextend = start + len -1;
        	boolean bEnd = false;
        	LOG.LOG(4, LOGTAG, "File len : "+len);
        	if(len <= 0){
        		return null;
        	}
        	
        	rf.seek(nextend);  
        	int c = -1;  
        	
        	while(nextend > start){  
            	c = rf.read();  
            	if(c == '\n'){
            		if(bEnd == false){
            			bEnd = true;
            		}else{
            			if(n == index){
            				line = rf.readLine();
                			break;
            			}else{
            				n ++;
            			}
            		}
            		nextend --;              
            	}
            	nextend --;  
            	rf.seek(nextend);  
            	if(nextend == 0){  
            		if(n == index){
            			line = rf.readLine();
            			break;
            		}else{
            			n ++;
            		}
            	}  
        	}
            rf.close();  
	    }catch (Exception e) {  
	        e.printStackTrace();  
	    }
	    
    	return line;
	}
	
	/**
	 * 从文件结尾算起，获取第index（以0开始）行后，num条字符串
	 * @param sFileName
	 * 			文件名称
	 * @param index
	 * 			从结尾算起的信息索引，>=0
	 * @param num
	 * 			最多返回num条信息字符串
	 * @return ArrayList<String> : 信息字符串列表
	 */
	public static ArrayList<String> getLineFromFileEnd(String sFileName, int index, int num){
		if(sFileName == null)
			return null;
		if(index < 0)
			return null;
		ArrayList<String> list = new ArrayList<String>();
		int n = 0;
		int count = 0;
	    try {  
        	File file = new File(sFileName);
        	if (!file.exists()) {
        		return null;
        	}
        	RandomAccessFile rf = new RandomAccessFile(sFileName,"r");  
        	
        	long len = rf.length();  
        	long start = rf.getFilePointer();
        	long nextend = start + len -1;
        	boolean bEnd = false;
        	if(len <= 0){
        		return null;
        	}
        	
        	rf.seek(nextend);  
        	int c = -1;  
        	
        	while(nextend > start){  
            	c = rf.read();  
            	if(c == '\n'){
            		if(bEnd == false){
            			bEnd = true;
            		}else{
            			if(n >= index){
            				if(num == -1 || count < num){
            					String line = rf.readLine();
            					list.add(line);
            					count ++;
            				}else{
            					break;
            				}
            			}else{
            				n ++;
            			}
            		}
            		nextend --;              
            	}
            	nextend --;  
            	rf.seek(nextend);  
            	if(nextend == 0){  
            		if(n == index){
            			String line = rf.readLine();
        				list.add(line);
        				count ++;
            			break;
            		}else{
            			n ++;
            		}
            	}  
        	}
            rf.close();  
	    }catch (Exception e) {  
	        e.printStackTrace();  
	    }
	    
    	return list;
	}
	
	/**
	 * 在会话的信息文件中查找含有sMessageId的字符串的索引号，算起始为0
	 * @param sChatId
	 * 			会话ID
	 * @param sMessageId
	 * 			信息ID
	 * @return int : -1，文件未找到相应的信息字符串；>=0，索引号
	 */
	private static int findMessageInfoIndex(String sChatId, String sMessageId){
		if(sChatId == null || sMessageId == null){
			return -1;
		}
		int n = 0;

		while(true){
			String line = getLineFromFileEnd(getChatMessageFileName(sChatId), n);
			n ++;
			if( line == null){
        		return -1;
        	}
			DH_MessageInfo info = getDHMessageInfoFromString(line);
			if(info == null){
				continue;
			}	
			long id = Long.valueOf(sMessageId).longValue();
			long lCurrMessageId = Long.valueOf(info.getM_sMessageId()).longValue();
			if(id == lCurrMessageId){
				return n-1;
			}
		}
	}

	/**
	 * 操作文件中（倒数）第index行字符串
	 * @param sFileName
	 * 			文件名称
	 * @param index
	 * 			索引号
	 * @param type
	 * 			操作类型；
	 * 				IM_OPERATE_DELETE = 1，删除操作；
	 * 				IM_OPERATE_MODIFY_READ = 2，修改已阅读状态；
	 * 				IM_OPERATE_MODIFY_SEND = 3，修改发送状态；
	 * @return String : 对应索引号的字符串
	 */
	public static String modifyLineFromFileEnd(String sFileName, int index, int type){
		if(sFileName == null)
			return null;
		if(index < 0)
			return null;
		String line = null;
		int n = 0;
	    try {  
        	RandomAccessFile rf = new RandomAccessFile(sFileName,"rw");  
        	
        	long len = rf.length();  
        	long start = rf.getFilePointer();
        	long nextend = start + len -1;
        	boolean bEnd = false;
        	
        	rf.seek(nextend);  
        	int c = -1;  
        	
        	while(nextend > start){
            	c = rf.read();  
            	if(c == '\n'){
            		if(bEnd == false){
            			bEnd = true;
            		}else{
            			if(n == index){
            				line = rf.readLine();
            				switch(type){
            				case IM_OPERATE_DELETE:
            					line = line.replaceAll(":", "-");
            					rf.seek(nextend+1);
            					rf.write(line.getBytes());
            					break;
            				case IM_OPERATE_MODIFY_READ:
            					DH_MessageInfo message = getDHMessageInfoFromString(line);
            					if(message != null){
            						message.setM_bRead(true);
            						String newLine = getDHMessageInfoFromString(message);
                					rf.seek(nextend+1);
                					rf.write(newLine.getBytes());
            					}
            					break;
            				case IM_OPERATE_MODIFY_SEND:
            					DH_MessageInfo message1 = getDHMessageInfoFromString(line);
            					if(message1 != null){
            						message1.setM_bSendStatus(true);
            						String newLine = getDHMessageInfoFromString(message1);
                					rf.seek(nextend+1);
                					rf.write(newLine.getBytes());
            					}
            					break;
            				default:
            					break;
            				}
                			break;
            			}else{
            				n ++;
            			}
            		}
            		nextend --;              
            	}

            	nextend --;  
            	rf.seek(nextend);  
            	if(nextend == 0){  
            		if(n == index){
            			line = rf.readLine();
            			switch(type){
            			case IM_OPERATE_DELETE:
        					line = line.replaceAll(":", "-");
        					rf.seek(0);
        					rf.write(line.getBytes());
        					break;
        				case IM_OPERATE_MODIFY_READ:
        					DH_MessageInfo message = getDHMessageInfoFromString(line);
        					if(message != null){
        						message.setM_bRead(true);
        						String newLine = getDHMessageInfoFromString(message);
            					rf.seek(0);
            					rf.write(newLine.getBytes());
        					}
        					break;
        				case IM_OPERATE_MODIFY_SEND:
        					DH_MessageInfo message1 = getDHMessageInfoFromString(line);
        					if(message1 != null){
        						message1.setM_bSendStatus(true);
        						String newLine = getDHMessageInfoFromString(message1);
            					rf.seek(0);
            					rf.write(newLine.getBytes());
        					}
        					break;
        				default:
        					break;
        				}
            			break;
            		}  
            	}  
        	}
            rf.close();  
	    }catch (Exception e) {  
	        e.printStackTrace();  
	    }
		return line;
	}

	/**
	 * 插入消息到消息列表
	 * @param sChatId
	 * 			会话ID
	 * @param message
	 * 			需要插入的信息
	 * @return String：NULL，操作失败；否则为 调用者 新分配的 消息ID；
	 * 
	 */
	public static String insertDHMessage(String sChatId, DH_MessageInfo message){
		if(sChatId == null || message == null){
			return null;
		}
		String sNewMessageId ;
		ArrayList<DH_MessageInfo> lMessageList = getDHMessageList(sChatId, 1);
		if(lMessageList != null && lMessageList.size() == 1){
			DH_MessageInfo lastMessage = lMessageList.get(0);
			long id = Long.valueOf(lastMessage.getM_sMessageId()).longValue();
			id ++;
			sNewMessageId = Long.toString(id);
		}else{
			sNewMessageId = "1";
		}
		message.setM_sMessageId(sNewMessageId);   //设置新的message id！
		OutputStream oo = null;
		try{
	    	File file = new File(getChatFilePath());
			if(!file.exists()){
				file.mkdirs();
			}
			
	    	oo = new FileOutputStream(getChatMessageFileName(sChatId), true);
	    	String line = getDHMessageInfoFromString(message);
	    	if(line == null){
	    		oo.close();
	    		return null;
	    	}
	    	
	    	oo.write(line.getBytes());
	    	oo.write('\n');
			
			oo.close();
		}catch(Exception e){
			e.printStackTrace();
			if(oo != null){
				try{
					oo.close();
				}catch(Exception ce){
					ce.printStackTrace();
				}
			}
	    }
	    if(!message.isM_bRead()){
    		if(ConfigInfo.getChatMessageCount(sChatId) <= 0){
    			ConfigInfo.setDuihuaCount(ConfigInfo.getDuihuaCount() + 1);
    		}
	    	ConfigInfo.setChatMessageCount(sChatId, ConfigInfo.getChatMessageCount(sChatId)+1);
	    }else{
    		if(ConfigInfo.getChatMessageCount(sChatId) > 0){
    			ConfigInfo.setDuihuaCount(ConfigInfo.getDuihuaCount() - 1) ;
    		}
	    	ConfigInfo.setChatMessageCount(sChatId, 0);
	    }
	    
	    for(int i = 0; i< list.size(); i++){
	    	DH_ChatInfo info = list.get(i);
	    	if(sChatId.equals(info.getM_sChatId())){
	    		info.setM_sLastMessageContent(message.getM_sContent());
	    		info.setM_sLastMessageDate(message.getM_tSendDate());
	    	}
	    }
	    
	    return sNewMessageId;
	}

}
