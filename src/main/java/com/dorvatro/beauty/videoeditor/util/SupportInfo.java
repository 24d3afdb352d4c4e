/*
 * Supplies the help document address and a support email array with one entry, built anew on each
 * call.
 */
package com.dorvatro.beauty.videoeditor.util;

public class SupportInfo
{
	public static String getDocumentUrl()
	{
		return "https://docs.google.com/document/d/DOCUMENT_ID/edit?usp=sharing";
	}
	
	public static String[] getSupportEmails()
	{
		return new String[] { "support@mail.example" };
	}
	
}
