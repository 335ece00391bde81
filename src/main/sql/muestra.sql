-- Datos de muestra para arrancar la aplicación en esta máquina: un proyecto que apunta a
-- 127.0.0.1, la empresa con su logo y un usuario (ADMIN, clave "clave").
REPLACE INTO supportdb.separame VALUES ('VSA', 'VERSION DEL SISTEMA', '1');
REPLACE INTO supportdb.prproyecto VALUES
  ('P01', 'TERMINAL DE MUESTRA', 'SAGET', 'demo', 'demo', '127.0.0.1', '127.0.0.1',
   'dbadmin', 'YOUR_DB_PASSWORD', 'sagetdb');

REPLACE INTO sagetdb.separame VALUES ('FIS', 'FACTURA FISCAL', 'T');
REPLACE INTO sagetdb.taempresa VALUES ('900100200', 'TERMINAL DE MUESTRA S.A.', 'S',
  X'89504e470d0a1a0a0000000d49484452000000080000000808020000004b6d29dc000000114944415478da63e050f3c18a1886960400da6d1e81b6ae0efd0000000049454e44ae426082');
REPLACE INTO sagetdb.seusuario VALUES ('ADMIN', 'ADMINISTRADOR', 'bm`wd');
REPLACE INTO sagetdb.sepermis VALUES
  ('ADMIN', 'FautorizaCE', '1'), ('ADMIN', 'Fautomotor', '1'), ('ADMIN', 'Fconductor', '1'),
  ('ADMIN', 'Fprograma', '1'), ('ADMIN', 'FlisDiario', '1');
