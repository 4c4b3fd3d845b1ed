/*
 * Sends one command to a TCP server in two encrypted exchanges over a single socket. The first
 * exchange sends a fixed request encrypted under AES128CBC's public key and decrypts the reply
 * under the same key to obtain a second key. The caller's message is then encrypted under that
 * received key, and the server's answer is decrypted with it. sendAndReceived returns that answer
 * as a string, or null if any step fails or yields nothing.
 */
package cn.com.sellato.utilities;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import org.apache.log4j.Logger;

public class TCPShutdownClient {
	/**
	 * Fixed plaintext sent in the first exchange.
	 */
	public static String REQUEST_PRIVATE_KEY = "Please send me the private key,thanks !";
	
	
	
	/**
	 * Each call to sendAndReceived opens a new connection to this address and port.
	 */
	protected String ipAddress;
	protected int port;
	
	public  static Logger logger =  Logger.getLogger(TCPShutdownClient.class);
	
	public TCPShutdownClient(String ipaddr,int port) {
		this.ipAddress=ipaddr;
		this.port=port;
	}
	
	public String sendAndReceived(String sendMessage){
		byte[] result=null;
		Socket socket=null;
		InputStream input =null;
		OutputStream output=null;
		// Each reply is taken from a single read() of at most 1024 bytes.
		byte[] recbuf=new byte[1024];  
		try{
			int len=0;
			byte[] receivedata;
			byte[] senddata;
	
			socket= new Socket(ipAddress, port);
			
		    input=socket.getInputStream();
		    output=socket.getOutputStream();
		    
		    
	    	senddata=AES128CBC.encryptAndGenerateIV(AES128CBC.getPublicKey(),REQUEST_PRIVATE_KEY);
		    output.write(senddata,0,senddata.length);
		    
		    output.flush();
		    
		    // A return of -1 at end of stream, or 0, leaves receivedata null; the second exchange
		    // is then skipped and the method returns null.
		    len=input.read(recbuf);
		     receivedata=null;
		    if(len>0){
		        receivedata=new byte[len];
		        System.arraycopy(recbuf, 0, receivedata, 0, len);
		     }    
		    
		    if(receivedata!=null){
		        // The decrypted bytes are used directly as the key for the second exchange.
		        byte[] privatekey=AES128CBC.descryptWithIV(AES128CBC.getPublicKey(), receivedata);
		        
		        if(privatekey!=null){
		        	senddata=AES128CBC.encryptAndGenerateIV(privatekey,sendMessage);
				    output.write(senddata);
				    output.flush();
				    len=input.read(recbuf);
				    receivedata=null;
				    if(len>0){
				        receivedata=new byte[len];
				        System.arraycopy(recbuf, 0, receivedata, 0, len);
				        System.out.println("3="+new String(receivedata));
				        result=AES128CBC.descryptWithIV(privatekey, receivedata);
				        	
				     } 
		        }
		        
		     }    
		    
		   
		   
		   
		}catch(Exception e){
			 // Any failure, including a refused connection, returns null; the finally block still
			 // closes the streams and the socket.
			 e.printStackTrace();
			 return null;
		}finally{
			if(input!=null){
				try{
					input.close();
				}catch(Exception e){}
			}
			if(output!=null){
				try{
					output.close();
				}catch(Exception e){}
			}
			if(socket!=null){
				try{
					socket.close();
				}catch(Exception e){}
			}
		}
		if(result!=null){
			 System.out.println("4="+new String(result));
			// new String(byte[]) decodes with the platform default charset.
			return  new String(result) ;
		}
		return null;
	}
	
	
	
	
	
	
	/**
	 * Sends a sample command to a fixed host and port and prints the reply.
	 */
	public static void main(String[] args) {
		try {
			TCPShutdownClient client = new TCPShutdownClient("192.168.107.79", 41234);
		    String ref=client.sendAndReceived("shutdown##true");
		    System.out.println("return ="+ref);
		} catch (Exception e) {
		   e.printStackTrace();
		}
	}
	
	
	
	
	

}
