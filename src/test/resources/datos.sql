-- Datos de las pruebas: se cargan de nuevo antes de cada prueba.
DELETE FROM supportdb.separame;
DELETE FROM supportdb.prproyecto;
INSERT INTO supportdb.separame VALUES ('VSA', 'VERSION DEL SISTEMA', '1');
INSERT INTO supportdb.prproyecto VALUES
  ('P01', 'TERMINAL SUR', 'SAGET', 'sur', 'sur1', '127.0.0.1', 'localhost', 'dbadmin', 'YOUR_DB_PASSWORD', 'sagetdb'),
  ('P02', 'TERMINAL NORTE', 'SAGET', 'norte', 'norte1', '127.0.0.1', 'localhost', 'dbadmin', 'YOUR_DB_PASSWORD', 'sagetdb'),
  ('P03', 'OTRA APLICACION', 'OTRO', 'otro', 'otro1', '127.0.0.1', 'localhost', 'dbadmin', 'YOUR_DB_PASSWORD', 'sagetdb');

USE sagetdb;
DELETE FROM separame; DELETE FROM taempresa; DELETE FROM seusuario; DELETE FROM sepermis;
DELETE FROM taagenci; DELETE FROM taruta; DELETE FROM tarutage; DELETE FROM tatipveh;
DELETE FROM talinea; DELETE FROM adestado; DELETE FROM tavehicu; DELETE FROM tafotoveh;
DELETE FROM tadecove; DELETE FROM tacabrod; DELETE FROM tadecabrod; DELETE FROM tadespac;
DELETE FROM tatiquet; DELETE FROM tadestiq; DELETE FROM taconcep; DELETE FROM tamovimi;
DELETE FROM tadetamo; DELETE FROM tacomegrt; DELETE FROM tadetegrt;

INSERT INTO separame VALUES ('FIS', 'FACTURA FISCAL', 'F');
INSERT INTO taempresa VALUES ('900', 'EMPRESA DE PRUEBA', 'S',
  X'89504e470d0a1a0a0000000d49484452000000080000000808020000004b6d29dc000000114944415478da63e050f3c18a1886960400da6d1e81b6ae0efd0000000049454e44ae426082');
-- Claves guardadas con cDatos.Encriptar: ana1 y luis1.
INSERT INTO seusuario VALUES ('ANA', 'ANA PEREZ', '`o`0'), ('LUIS', 'LUIS GOMEZ', 'mthr0');
INSERT INTO sepermis VALUES
  ('ANA', 'FautorizaCE', '1'), ('ANA', 'Fautomotor', '1'), ('ANA', 'Fconductor', '1'),
  ('ANA', 'Fprograma', '1'), ('ANA', 'FlisDiario', '1'),
  ('LUIS', 'FautorizaCE', '0'), ('LUIS', 'Fautomotor', '1'), ('LUIS', 'Fconductor', '0'),
  ('LUIS', 'Fprograma', '0'), ('LUIS', 'FlisDiario', '0');

INSERT INTO taagenci VALUES ('01', 'CENTRAL'), ('02', 'NORTE');
INSERT INTO taruta VALUES ('R1', 'BOGOTA'), ('R2', 'TUNJA');
INSERT INTO tarutage VALUES ('R1', '01', 1), ('R2', '02', 1);
INSERT INTO tatipveh VALUES ('B', 'BUS');
INSERT INTO talinea VALUES ('L1', 'INTERMUNICIPAL');
INSERT INTO adestado VALUES ('A', 'ACTIVO');
INSERT INTO tavehicu VALUES
  ('ABC123', '12', 'A', 'B', 'L1', 'A', '900', 40),
  ('XYZ789', '7', '', 'B', 'L1', 'A', '900', 20),
  ('SIN001', '99', '', 'B', 'L1', 'A', '900', 10);
INSERT INTO tafotoveh VALUES ('ABC123',
  X'89504e470d0a1a0a0000000d49484452000000080000000808020000004b6d29dc000000104944415478da63606860c08e86960400817c20013fe89fa60000000049454e44ae426082');
INSERT INTO tadecove VALUES ('ABC123', 'C1', 'A'), ('XYZ789', 'C2', 'A'), ('SIN001', 'C3', 'I');

INSERT INTO tacabrod VALUES ('RD1', 'RODAMIENTO UNO', 'A', 'B'), ('RD2', 'RODAMIENTO DOS', 'A', 'B');
INSERT INTO tadecabrod VALUES
  (1, 'RD1', 'R1', '06:00', 1, 1, 'LUNES'),
  (2, 'RD1', 'R2', '14:00', 1, 2, 'LUNES'),
  (3, 'RD1', 'R1', '07:00', 2, 3, 'MARTES'),
  (4, 'RD2', 'R2', '08:00', 1, 1, 'LUNES');

INSERT INTO tadespac VALUES
  (1, '2026-03-02', '06:00', '12', 'R1', '01', 'DESPACHO', '01', 'A', 'ANA', 'C1', 'N', 'ABC123', 0, '06:00', 'R', 'RD1'),
  (2, '2026-03-02', '09:30', '7', 'R2', '01', 'DESPACHO', '01', 'A', 'ANA', 'C2', 'N', 'XYZ789', 0, '09:30', 'N', ''),
  (1, '2026-03-03', '10:00', '12', 'R2', '02', 'DESPACHO', '01', 'A', 'ANA', 'C1', 'N', 'ABC123', 0, '10:00', 'N', '');
INSERT INTO tatiquet VALUES (1, '01', 2, 30000, 'A'), (2, '01', 1, 15000, 'A'), (3, '01', 5, 99999, 'I'), (4, '01', 3, 45000, 'A');
INSERT INTO tadestiq VALUES
  (1, '01', 1, '2026-03-02', '01', 'ANA'), (2, '01', 1, '2026-03-02', '01', 'ANA'),
  (3, '01', 1, '2026-03-02', '01', 'ANA'), (4, '01', 2, '2026-03-02', '01', 'ANA');

INSERT INTO taconcep VALUES ('C1', 'PEAJE'), ('C2', 'MULTA');
INSERT INTO tamovimi VALUES
  (1, 'D-1', '2026-03-01', '01', '12', 'ANA', 'ANTICIPO DE VIAJE', 'P'),
  (2, 'D-2', '2026-03-01', '01', '7', 'ANA', 'YA AUTORIZADO', 'A');
INSERT INTO tadetamo VALUES (1, 'C1', 1000), (1, 'C2', 500), (2, 'C1', 800);
INSERT INTO tacomegrt VALUES
  (5, '01', '2026-03-01', 'TERCERO UNO', 'ANA', 'EGRESO CENTRAL', 'P'),
  (5, '02', '2026-03-01', 'TERCERO DOS', 'ANA', 'EGRESO NORTE', 'P');
INSERT INTO tadetegrt VALUES (5, '01', 'C1', 2000), (5, '02', 'C2', 3000);
