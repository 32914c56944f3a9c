/*
 * Holds one APN's numeric id, name and URL in final fields that the constructor sets once.
 */
package pimi.lodoo.widgetsw.apn;

final class ApnRecord {
	  final long apnId;
	  final String apnName;
	  final String apnUrl;

	  public ApnRecord(long apnId, String apnName, String apnUrl)
	  {
	    this.apnId = apnId;
	    this.apnName = apnName;
	    this.apnUrl = apnUrl;
	  }
}
