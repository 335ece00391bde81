-- Base de soporte (supportdb): los proyectos que el equipo puede conectar y los parámetros
-- generales (VSA, versión vigente del sistema).
CREATE TABLE IF NOT EXISTS prproyecto (
  prcodpro VARCHAR(10) NOT NULL PRIMARY KEY,
  prnompro VARCHAR(60) NOT NULL,
  prtippro VARCHAR(10) NOT NULL,
  prusucli VARCHAR(30) NOT NULL,
  prclacli VARCHAR(30) NOT NULL,
  prserpro VARCHAR(60) NOT NULL,
  prserloc VARCHAR(60) NOT NULL,
  prusupro VARCHAR(30) NOT NULL,
  prpwdpro VARCHAR(60) NOT NULL,
  prdbspro VARCHAR(60) NOT NULL
);

CREATE TABLE IF NOT EXISTS separame (
  pacodpar VARCHAR(3) NOT NULL PRIMARY KEY,
  panompar VARCHAR(60) NOT NULL,
  pavalpar VARCHAR(100) NOT NULL
);
