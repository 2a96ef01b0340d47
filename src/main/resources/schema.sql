-- Tables that the library's jobs read and write, in Oracle's dialect.
-- DatabaseMap.main's key-value table; a key may stand twice once it has left the one-day window.
CREATE TABLE IF NOT EXISTS GW_DIAMETER_REFUND (
	K VARCHAR2(256),
	V VARCHAR2(4000),
	T DATE
);
-- GSA rules of GSATable: ISDN_PREFIX takes the SQL wildcards % and _.
CREATE TABLE IF NOT EXISTS GW_GSA (
	SERVER_ID VARCHAR2(64),
	ISDN_PREFIX VARCHAR2(64),
	GSA VARCHAR2(64)
);
