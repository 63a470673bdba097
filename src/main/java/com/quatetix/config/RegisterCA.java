/*
 * Runs device certificate registration on a background thread. registerCA builds an XML request
 * from device identifiers, packages it through SWCrypto, sends it as a URL query and parses the
 * XML reply. It stores any account fields found and, when the return code is 200, the unpacked
 * certificate and key files. run makes at most two attempts and reports the outcome as a Handler
 * message whose what field is the result code. setMessageHandler and setResolution belong before
 * start(), because registerCA reads m_sResolution and sendActivityMsg drops messages when no
 * handler is set.
 */
package com.quatetix.config;

import android.os.Handler;
import android.os.Message;

import com.quatetix.SWCrypto.SWCrypto;
import com.quatetix.log.LOG;
import com.quatetix.soap.HttpUtil;
import com.quatetix.utils.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class RegisterCA extends Thread
{
    /**
     * registerCA returns 0 only on full success. A numeric server retCode other than 200 is
     * returned unchanged, so "405" reaches the handler as 405. The negative values are set by this
     * class for local failures and for the final success message.
     */
    public static final int SW_SUCCESS                      =0;
	public static final int SW_SERVER_URL					=401;
	public static final int SW_SERVER_FORMAT				=402;
	public static final int SW_SERVER_NULL					=403;
	public static final int SW_SERVER_FAIL					=404;
	public static final int SW_SERVER_DB					=405;
	public static final int SW_SERVER_PLAT					=406;
	public static final int SW_SERVER_PACKAGE				=407;
	public static final int SW_REGISTER_SUCCESS				=-268042239;
	public static final int SW_REGISTER_FAILED				=-268042238;
	public static final int SW_EXCEPTION_ERROR				=-268042237;
    public static final int SW_REGISTER_INVALID				=-268042236;
    public static final int SW_NET_ERROR					=-268042235;
    public static final int SW_GET_SWCRYPTO_ERROR			=-268041983;
    public static final int SW_SWCRYPTO_INIT_ERROR			=-268041982;
    public static final int SW_SWCRYPTO_PACKAGE_ERROR		=-268041981;
    public static final int SW_SWCRYPTO_UNPACKAGE_ERROR		=-268041980;
    public static final int SW_GET_USRACCT                  =-268041727;
    public static final int SW_GET_USRBALANCE               =-268041726;
    
    public static String LOGTAG="RegisterCA";
    public static String CAURL=ConfigInfo.CA_URL;
    /**
     * Used as the PIN argument to both packageData and unpackageData, so the request and the reply
     * go through the same PIN.
     */
    public static String sPIN="123456";
    		
    /**
     * registerCA copies each sIn* name to the matching target name below on every attempt.
     * initTerminal then takes the absolute paths of the comm key, comm cert and root targets.
     */
    public static String sInRootFile="Root.der";
    public static String sInPlatformFile="PlatformCert.der";
    public static String sInCommCertFile="deviceCert-11234.der";
    public static String sInCommKeyFile="deviceKey-11234.pfx";
    
    public static String sRootFile="Root.der";
    public static String sPlatformFile="PlatformCert.der";
    public static String sCommCertFile="CommDeviceCert";
    public static String sCommKeyFile="CommDeviceKey";

    /**
     * Targets for the Base64-decoded derStr and pfxStr values taken from the unpacked certificate
     * envelope.
     */
    public static String sUserCertFile="DeviceCert";
    public static String sUserKeyFile="DeviceKey";
    
    private SWCrypto  m_pSWCrypto;
    
	private Handler   m_pHandler;
	/**
	 * Sent as the resolution element; if it is still null when registerCA runs, the element is
	 * sent empty.
	 */
	private String  m_sResolution;//移动终端分辨率
    public void setMessageHandler(Handler pHandler)
    {
	    m_pHandler = pHandler;
    }
    
    public void setResolution(String sResolution)
    {
	    m_sResolution=sResolution;
    }
    
    public String getResolution()
    {
	    return m_sResolution;
    }
    /**
     * Calls registerCA until it returns SW_SUCCESS or the retry limit is passed. With m_iMaxRetry
     * = 1, the first failure sets iRetry to 1, which is not above 1, so it retries. The second
     * failure sets it to 2 and stops. Only the last attempt's failure is reported.
     */
    public void run()
    {
    	super.run();
		 int rv;
        int iRetry = 0;   

		while (true)
		{		    
			rv=registerCA();
			if (rv ==SW_SUCCESS)
			{
                break;
            }
 			LOG.LOG(4, LOGTAG,"registerCA return:"+rv);	    
 			LOG.LOG(4, LOGTAG,"registerCA retry count:"+iRetry);	    
             // if retry fail
            if (++iRetry > m_iMaxRetry) 
            { 
            	// Every branch posts rv itself as the message code, so the handler always receives
            	// the last attempt's return value.
            	if(rv==SW_REGISTER_INVALID)
            	{
            	  sendActivityMsg(SW_REGISTER_INVALID);
            	}
            	else if(rv ==SW_NET_ERROR)
            	{
            		sendActivityMsg(SW_NET_ERROR);
            	}
            	else if(rv ==SW_SWCRYPTO_INIT_ERROR)
            	{
            		sendActivityMsg(SW_SWCRYPTO_INIT_ERROR);
            	}
            	else
            	{
                     sendActivityMsg(rv);
            	}
                break;
            }

		}
		// rv equals SW_SUCCESS here only after the success break. destoryOne runs on the instance
		// stored by registerCA before the UI is told, and the UI receives SW_REGISTER_SUCCESS
		// rather than 0.
		if(rv ==SW_SUCCESS)
		{
			m_pSWCrypto.destoryOne();
			sendActivityMsg(SW_REGISTER_SUCCESS);
		}
    }
    /**
     * Retries allowed after the first attempt.
     */
    private static final int        m_iMaxRetry = 1;
    
    /**
     * Performs one attempt. It returns 0 only when the server answers 200 and the envelope is
     * unpacked and parsed. Otherwise it returns a negative local code, SW_NET_ERROR for I/O
     * failures, SW_EXCEPTION_ERROR for parse or other exceptions, or the server's numeric retCode.
     */
    public int  registerCA()
    {
    	int errcode=0;
    	
    	//copy file from res/raw
    	ConfigInfo.writePrivateFile(sInRootFile, sRootFile);
    	ConfigInfo.writePrivateFile(sInPlatformFile,sPlatformFile);
    	ConfigInfo.writePrivateFile(sInCommCertFile, sCommCertFile);
    	ConfigInfo.writePrivateFile(sInCommKeyFile, sCommKeyFile);
    	
    	String  sIMEI = ConfigInfo.getIMEI();
    	String  sMAC  =ConfigInfo.getMacAddress();
    	// When an IMEI is present the MAC is dropped: the request then carries an empty MAC
    	// element and the URL id uses the IMEI. The MAC is used only when there is no IMEI.
    	if(sIMEI != null) {
            sMAC = null;
    		System.out.println("the imei is not null.so the mac is null");
        }
 
    	String   sOpSign =ConfigInfo.getTerminalIDfrom2(sIMEI, sMAC);
    	// A null terminal ID ends the attempt before any crypto work.
    	if(sOpSign ==null)
    	{
    	  return SW_REGISTER_INVALID;	
    	}
    	//set terminal ID to ConfigInfo
    	boolean isSuc=ConfigInfo.setTerminalID(sOpSign);
    	System.out.println(LOGTAG+" set the TerminalID:"+sOpSign+"----->"+isSuc);
		// generate request xml document
	     String sRequest = "<certRequest>";
				sRequest +=getXMLElementString("IMEI",sIMEI);
				sRequest +=getXMLElementString("MAC",sMAC);
				sRequest +=getXMLElementString("terminalSpecID",ConfigInfo.getTerminalSpecID());
				sRequest +=getXMLElementString("resolution", m_sResolution);
				sRequest +=getXMLElementString("factoryCode", "xhrd");
				sRequest +=getXMLElementString("jsQuotedMak", "IPad");
				sRequest +=getXMLElementString("colorId", "2");	
             
    	        sRequest +=getXMLElementString("apkCode",  ConfigInfo.getApkCode());
				sRequest +=getXMLElementString("apkType",  ConfigInfo.getApkType());
				sRequest +=getXMLElementString("apkVersion", ""+ConfigInfo.getVersionCode());
            
				sRequest +="</certRequest>";
		String sRegisterInfo;
		
		// Kept in the field so that run can call destoryOne on it after a success.
		m_pSWCrypto = SWCrypto.getInstance();
		if (m_pSWCrypto == null) 
		{
			LOG.LOG(1, LOGTAG,"SWCrypto.getInstance return null");		    
			return SW_GET_SWCRYPTO_ERROR;
		}
		LOG.LOG(4, LOGTAG,MyApplication.getInstance().getFileStreamPath(sCommKeyFile).getAbsolutePath());
		// Each file is passed as the bytes of its absolute path. A false result becomes
		// SW_SWCRYPTO_INIT_ERROR, which run reports once the retry is spent.
		if(!m_pSWCrypto.initTerminal(MyApplication.getInstance().getFileStreamPath(sCommKeyFile).getAbsolutePath().getBytes(),
				MyApplication.getInstance().getFileStreamPath(sCommCertFile).getAbsolutePath().getBytes(),
				MyApplication.getInstance().getFileStreamPath(sRootFile).getAbsolutePath().getBytes(),
				"123456".getBytes(),
				0
				))
		{
			LOG.LOG(1, LOGTAG, "initTerminal failed");
			return SW_SWCRYPTO_INIT_ERROR;
		}
		byte[] sPlatformCertBuffer=ConfigInfo.readPlatformCert();
		// Packages the request XML with the platform certificate; the same buffer and PIN are
		// reused below to unpack the reply.
		byte[] packagedBytes = m_pSWCrypto.packageData(sPlatformCertBuffer, 
							0, 
							0, 
							sPIN.getBytes(), 
							sRequest.getBytes()
							);
		if(packagedBytes ==null)
		{
			LOG.LOG(1, LOGTAG, "packageData failed");
			return SW_SWCRYPTO_PACKAGE_ERROR;
		}
		sRegisterInfo = new String();
		sRegisterInfo =new String(packagedBytes);
		// '+' would decode as a space in a query string, so it becomes '*' and '/' becomes '-'.
		// For example "ab+c/d" is sent as "ab*c-d".
		sRegisterInfo = sRegisterInfo.replace("+", "*");
        sRegisterInfo = sRegisterInfo.replace("/", "-");
        String sUrl;
        // The id value carries an IMEI or MAC prefix, the same form getXMLElementString gives
        // those elements.
        if(sIMEI==null)
        {
        	 sUrl = CAURL+"id=MAC"+sMAC+"&info="+sRegisterInfo;	
        }
        else
        {
            sUrl=CAURL+"id=IMEI"+sIMEI+"&info="+sRegisterInfo;
        }
      

	{
	    try	
	    {
		LOG.LOG(4, LOGTAG,"sRequest:"+sRequest);
		LOG.LOG(4, LOGTAG,"sUrl:"+sUrl);
		DocumentBuilderFactory domfac=DocumentBuilderFactory.newInstance();
		DocumentBuilder dombuilder=domfac.newDocumentBuilder();
	    int connectTimeOut = 50000;
		InputStream is =HttpUtil.getInputStreamFromUrl(sUrl, connectTimeOut);
        // A failed request or read ends in the IOException handler as SW_NET_ERROR; malformed XML
        // gives SW_EXCEPTION_ERROR.
        Document doc=dombuilder.parse(is);
	    Element root=doc.getDocumentElement();
	    // Only direct children of the root are examined. Text and whitespace nodes are named #text
	    // and match no branch, and a repeated tag overwrites the earlier value.
	    NodeList response=root.getChildNodes();
		String sCertInfo=new String();
		String sRetCode=new String();
		String sUsrAcct=new String();
		String sUsrBalance=new String();
         if(response !=null)
		 {
	       for(int i=0;i<response.getLength();i++) 
		   {
	    	   Node list=response.item(i);
	    	  
	    	 
	         if(list.getNodeName().equals("certInfo")){
	        	 LOG.LOG(4, LOGTAG,"in node certInfo:");	
	           LOG.LOG(4, LOGTAG,"get certInfo");		       
		       sCertInfo=XMLUtility.getNodeValue(list);//组装的Cert XML文件
	         }
	         else
	        	 if(list.getNodeName().equals("retCode")){
		           LOG.LOG(4, LOGTAG,"get retCode");		       
		       sRetCode=XMLUtility.getNodeValue(list);
	          } 
	        	 
	        	 //获取用户帐户
	        	 else
	        		 if(list.getNodeName().equals("usrAcct")){
	        			 // Account fields are stored as soon as they are seen, before retCode is
	        			 // checked, so they are kept even when registration fails.
	        			 sUsrAcct=XMLUtility.getNodeValue(list);
	        			  ConfigInfo.setWenhao(sUsrAcct);
	        			 LOG.LOG(4, LOGTAG,"get usrAcct--"+sUsrAcct);
	        			
	        			  
	        		 }
	        	 //获取用户余额
	        	 else
	        		 if(list.getNodeName().equals("usrBalance")){
	        			 sUsrBalance=XMLUtility.getNodeValue(list);
	        			  ConfigInfo.setUsrBalance(sUsrBalance);
	        			 LOG.LOG(4, LOGTAG,"get usrBalance--"+sUsrBalance);
	        			
	        			  
	        		 }
	        	 else if (list.getNodeName().equals("personalTermId")) {
		            String sPersonTermId = XMLUtility.getNodeValue(list);
		            ConfigInfo.setPersonTermId(sPersonTermId);
		            LOG.LOG(4, LOGTAG,"get personalTermId-- "+sPersonTermId);
			    }
			    else if (list.getNodeName().equals("userId")) {
				    String sUserId = XMLUtility.getNodeValue(list);
				    MyWbInfo.setV8UserId(sUserId);
				    LOG.LOG(4, LOGTAG,"get userId--"+sUserId);
				
			   	}
			   	else if (list.getNodeName().equals("usrType")) {
				    String sUsrType = XMLUtility.getNodeValue(list);
				    ConfigInfo.setUsrType(sUsrType);
				    LOG.LOG(4, LOGTAG,"get usrType--"+sUsrType);
				
	    		}
        	 
	         }
	           // sRetCode starts empty, so a reply without retCode goes to the else branch. A
	           // retCode element with no child makes getNodeValue return null; equals then throws,
	           // and the attempt ends as SW_EXCEPTION_ERROR.
	           if(sRetCode.equals("200"))
		       {
        	      LOG.LOG(4, LOGTAG,"unpackage cert info");
        	     
            	
				// Unpacks certInfo with the same platform certificate and PIN that packaged the
				// request; a null result means failure.
				byte[] bCertInfoBytes =m_pSWCrypto.unpackageData(sPlatformCertBuffer, 
								0, 
								0, 
								sPIN.getBytes(), 
								sCertInfo.getBytes()
								);
				
				
			    if(bCertInfoBytes ==null)
			    {
				  LOG.LOG(4, LOGTAG,"unpackageData failed");
				  errcode=SW_SWCRYPTO_UNPACKAGE_ERROR;
				  return errcode;
			    }
			    //将证书信息大字符串写到本地文件
			    ConfigInfo.writePrivateFile(bCertInfoBytes, "CertInfo");
			    //解析证书信息
			    int  rv=parseCertEnvelope(bCertInfoBytes);
				 LOG.LOG(4, LOGTAG,"parseCertEnvelope return "+rv);
				 errcode=rv;
		
		       }
			  else
		       {			    
			    LOG.LOG(4, LOGTAG,"return Code:"+sRetCode);
			    // Stays the result when retCode is empty or not a number, because parseInt throws;
			    // "405" instead yields 405.
			    errcode=SW_SERVER_NULL;
			    try
			    {
			    	errcode= Integer.parseInt(sRetCode);		    	
			    }catch(Exception e)
			    {
			    	e.printStackTrace();
			    	
			    }
			    return errcode;
		       }	
         }
		
			
	    }catch(IOException e1)
	    {
		LOG.LOG(4, LOGTAG,"get Resigster CA Response exception");			
		e1.printStackTrace();
        return SW_NET_ERROR;
	    }catch(SAXException e)
	    {
		LOG.LOG(4, LOGTAG,"get Resigster CA Response  format exception");	
		e.printStackTrace();
		return SW_EXCEPTION_ERROR;
	    }catch(ParserConfigurationException e)
	    {			
		LOG.LOG(4, LOGTAG,"get Resigster CA Response  format exception");
		e.printStackTrace();
		return SW_EXCEPTION_ERROR;
	    }catch(Exception e)
	    {			
		LOG.LOG(4, LOGTAG,"get Resigster CA Response  format exception");	
		e.printStackTrace();
		return SW_EXCEPTION_ERROR;
	    }
	}
     
	// Reached after the 200 branch, carrying parseCertEnvelope's result.
	return errcode;
    }
    //解析注册文件
    private int parseCertEnvelope(byte[] sCertEnvelope)
    { 
	   try
	   {		
	    DocumentBuilderFactory domfac=DocumentBuilderFactory.newInstance();
	    DocumentBuilder dombuilder=domfac.newDocumentBuilder();
	    InputStream fin;
        fin = new ByteArrayInputStream(sCertEnvelope);
        Document doc=dombuilder.parse(fin);
	    Element root=doc.getDocumentElement();
	    NodeList response=root.getChildNodes();
		String sDerStr=new String();
		String sPfxStr=new String();
		if(response !=null)
		{
		  for(int i=0;i<response.getLength();i++)
		   {
	    	 Node list=response.item(i);
	        if(list.getNodeName().equals("derStr")) 
	         {
	           LOG.LOG(4, LOGTAG,"get derStr");		       
		    sDerStr=XMLUtility.getNodeValue(list);
	         }
	   	    else if(list.getNodeName().equals("pfxStr")) 
		    {
	           LOG.LOG(4, LOGTAG,"get pfxStr");		       
		    sPfxStr=XMLUtility.getNodeValue(list);
	    	}
	    	
	    }
	   LOG.LOG(4, LOGTAG,"base64 decode derStr");		       
	    // Both files are written after the loop, so the last derStr and pfxStr seen are the ones
	    // kept.
	    ConfigInfo.writePrivateFile(Base64.decode(sDerStr), sUserCertFile);
	    ConfigInfo.writePrivateFile(Base64.decode(sPfxStr), sUserKeyFile);
		}
          
	  
	  } catch (Exception e)
      {	
		 LOG.LOG(4, LOGTAG,"parseCertEnvelope exception");		    
	     e.printStackTrace();	
       return SW_EXCEPTION_ERROR;
       }
	return 0;
   }
    /**
     * Wraps value in the tag, and IMEI and MAC values get the tag name as a prefix: ("IMEI","35")
     * gives <IMEI>IMEI35</IMEI>. A null value gives an empty element such as <MAC></MAC>.
     */
    private String getXMLElementString(String tag,String value)
    {
    String xmlElementString;
     if(value==null)
    	 xmlElementString="<"+tag+"></"+tag+">";
     else
     {
    	 if(tag.equals("IMEI")||tag.equals("MAC"))
    		 value=tag+value;
    	 xmlElementString="<"+tag+">"+value+"</"+tag+">";
     }
      return xmlElementString;
     }
	/**
	 * Posts flag as msg.what through the handler; with no handler set, the result is dropped
	 * without notice.
	 */
	private void sendActivityMsg(int flag)
    {
	    if (m_pHandler != null)
	    {
		    Message msg = m_pHandler.obtainMessage();
		    msg.what = flag;
		    m_pHandler.sendMessage(msg);
		    LOG.LOG(4, LOGTAG,"sendActivityMsg"+flag);		    
	    }

    }
    
    /**
     * Same as sendActivityMsg, but also attaches obj to the message.
     */
    private void sendActivityMsg2(int flag, Object obj)
    {
	    if (m_pHandler != null)
	    {
		    Message msg = m_pHandler.obtainMessage();
		    msg.what = flag;
		    msg.obj =obj;
		    m_pHandler.sendMessage(msg);
		    LOG.LOG(4, LOGTAG,"sendActivityMsg"+flag);		    
	    }

    }
   

}
