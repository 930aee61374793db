-- An ACM under the Lobby controller, a door on the controller with its reader on the ACM, and a card holder with a card.
INSERT INTO Dev (DTYPE, name, address, devType, devSubType, devMod, devPlatform, enabled, autoSetName, physicalParent_unid)
  VALUES ('Controller', 'Lobby ACM', '1', 'IO_CONTROLLER', 'IO_CONTROLLER_SUB', 'IO_CONTROLLER_SOFTWARE_HOUSE_ISTAR_OPEN_ACM_V2',
          'SOFTWARE_HOUSE_ISTAR_OPEN', TRUE, FALSE, (SELECT unid FROM Dev WHERE name = 'Lobby'));
INSERT INTO Dev (DTYPE, name, address, devType, devPlatform, enabled, autoSetName, allowCard, physicalParent_unid)
  VALUES ('Door', 'Main Door', '', 'DOOR', 'SOFTWARE_HOUSE_ISTAR_OPEN', TRUE, FALSE, TRUE, (SELECT unid FROM Dev WHERE name = 'Lobby'));
INSERT INTO Dev (DTYPE, name, address, port, commType, devType, devUse, devPlatform, enabled, autoSetName, readerAllDataLayouts,
                 physicalParent_unid, logicalParent_unid)
  VALUES ('CredReader', 'Main Door Reader', '1', 0, 'OSDP_HALF_DUPLEX', 'CRED_READER', 'CRED_READER_DOOR', 'SOFTWARE_HOUSE_ISTAR_OPEN',
          TRUE, FALSE, TRUE, (SELECT unid FROM Dev WHERE name = 'Lobby ACM'), (SELECT unid FROM Dev WHERE name = 'Main Door'));
INSERT INTO CredHolder (name, enabled) VALUES ('Ada Lovelace', TRUE);
INSERT INTO Cred (credHolder_unid, credNum, facilityCode, door, enabled, lifecycle)
  VALUES ((SELECT unid FROM CredHolder WHERE name = 'Ada Lovelace'), 12345, 12, TRUE, TRUE, 'ACTIVE');
SELECT unid, DTYPE, name FROM Dev WHERE name IN ('Lobby ACM', 'Main Door', 'Main Door Reader');
SELECT unid, name FROM CredHolder;
