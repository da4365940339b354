/*
 * Copies one protobuf FlightLoc message into a new AdsbPlane on each convert call. Longitude,
 * latitude, heading, speed, vertical speed and altitude each come with a status field. A status
 * number of 0 stores -9999 in place of the value, so readers of these fields must treat -9999 as
 * having no reading. Aircraft number, flight number, time, squawk, airline, origin and destination
 * are copied without any check.
 */
package com.zenverio.android.adsb.modules;

import proto.FlightLocProto;

public class AdsbPlaneConverter {
	
	private FlightLocProto.FlightLoc flightloc;

	public AdsbPlaneConverter(FlightLocProto.FlightLoc floc) {
		this.flightloc = floc;
	}

	public AdsbPlane convert() {
		AdsbPlane plane = new AdsbPlane();
		plane.setAnum(flightloc.getAnum());
		plane.setFnum(flightloc.getFnum());
		// Status number 0 means the reading is missing, so the -9999 marker is stored instead of
		// the received value.
		if(flightloc.getLngStatus().getNumber()==0){
        	plane.setLng(-9999);
        }else{
        	plane.setLng(flightloc.getLng());
        }
    	if(flightloc.getLatStatus().getNumber()==0){
    		plane.setLat(-9999);
        }else{
        	plane.setLat(flightloc.getLat());
        }
		plane.setTime(flightloc.getTime());
		
		if(flightloc.getAngStatus().getNumber()==0){
        	plane.setAng(-9999);
        }else{
        	plane.setAng(flightloc.getAng());
        }
		if(flightloc.getSpdStatus().getNumber()==0){
        	plane.setSpd(-9999);
        }else{
        	plane.setSpd(flightloc.getSpd());
        }
		if(flightloc.getVspdStatus().getNumber()==0){
        	plane.setVspd(-9999);
        }else{
        	plane.setVspd(flightloc.getVspd());
        }
		if(flightloc.getAltStatus().getNumber()==0){
        	plane.setAlt(-9999);
        }else{
        	plane.setAlt(flightloc.getAlt());
        }
		// These text fields have no status check and are copied as received.
		plane.setSquawk(flightloc.getSquawk());
		plane.setAirline(flightloc.getAirline());
		plane.setOrg(flightloc.getOrg());
		plane.setDst(flightloc.getDst());
		
		return plane;
	}

}
