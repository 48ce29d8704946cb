// Stand-in for the Ofm mediation SDK: the info of a loaded ad.
package com.ofm.core.api.adinfo;

public interface IFilledAdInfo extends IAdInfo {
}
