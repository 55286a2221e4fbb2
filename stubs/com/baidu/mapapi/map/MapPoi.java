// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MapPoi (no jar is served): a point of interest on the map.
// The callers only take it as a parameter; the placeholder map shows no points of interest, so none is ever made.
package com.baidu.mapapi.map;

public class MapPoi {
}
