-- Base de operaciones de un proyecto (la que nombra prproyecto.prdbspro).
CREATE TABLE IF NOT EXISTS separame (
  pacodpar VARCHAR(3) NOT NULL PRIMARY KEY,
  panompar VARCHAR(60) NOT NULL,
  pavalpar VARCHAR(100) NOT NULL
);

CREATE TABLE IF NOT EXISTS taempresa (
  emcodemp VARCHAR(20) NOT NULL PRIMARY KEY,
  emnomemp VARCHAR(60) NOT NULL,
  emdefemp CHAR(1) NOT NULL,
  emfotemp MEDIUMBLOB
);

CREATE TABLE IF NOT EXISTS seusuario (
  uscodusu VARCHAR(20) NOT NULL PRIMARY KEY,
  usnomusu VARCHAR(60) NOT NULL,
  uspasusu VARCHAR(60) NOT NULL
);

CREATE TABLE IF NOT EXISTS sepermis (
  pecodusu VARCHAR(20) NOT NULL,
  pecodpan VARCHAR(30) NOT NULL,
  pevizper CHAR(1) NOT NULL,
  PRIMARY KEY (pecodusu, pecodpan)
);

CREATE TABLE IF NOT EXISTS taagenci (
  agcodage VARCHAR(10) NOT NULL PRIMARY KEY,
  agnomage VARCHAR(60) NOT NULL
);

CREATE TABLE IF NOT EXISTS taruta (
  rucodrut VARCHAR(10) NOT NULL PRIMARY KEY,
  runomrut VARCHAR(60) NOT NULL
);

CREATE TABLE IF NOT EXISTS tarutage (
  racodrut VARCHAR(10) NOT NULL,
  racodage VARCHAR(10) NOT NULL,
  raordrag INT NOT NULL,
  PRIMARY KEY (racodrut, racodage)
);

CREATE TABLE IF NOT EXISTS tatipveh (
  tvcodtve VARCHAR(10) NOT NULL PRIMARY KEY,
  tvnomtve VARCHAR(60) NOT NULL
);

CREATE TABLE IF NOT EXISTS talinea (
  licodlin VARCHAR(10) NOT NULL PRIMARY KEY,
  linomlin VARCHAR(60) NOT NULL
);

CREATE TABLE IF NOT EXISTS adestado (
  escodest VARCHAR(10) NOT NULL PRIMARY KEY,
  esnomest VARCHAR(60) NOT NULL
);

CREATE TABLE IF NOT EXISTS tavehicu (
  veplaveh VARCHAR(10) NOT NULL PRIMARY KEY,
  vecodveh VARCHAR(10) NOT NULL,
  veprefijo VARCHAR(5) NOT NULL DEFAULT '',
  vecodtve VARCHAR(10) NOT NULL,
  vecodlin VARCHAR(10) NOT NULL,
  vecodest VARCHAR(10) NOT NULL,
  vecodemp VARCHAR(20) NOT NULL,
  vecapveh INT NOT NULL
);

CREATE TABLE IF NOT EXISTS tafotoveh (
  fvplaveh VARCHAR(10) NOT NULL,
  fvfotveh MEDIUMBLOB NOT NULL
);

CREATE TABLE IF NOT EXISTS tadecove (
  cvplaveh VARCHAR(10) NOT NULL,
  cvcodcon VARCHAR(20) NOT NULL,
  cvestcve CHAR(1) NOT NULL,
  PRIMARY KEY (cvplaveh, cvcodcon)
);

CREATE TABLE IF NOT EXISTS tacabrod (
  crcodcro VARCHAR(10) NOT NULL PRIMARY KEY,
  crnomcro VARCHAR(60) NOT NULL,
  crestcro CHAR(1) NOT NULL,
  crcodtve VARCHAR(10) NOT NULL
);

CREATE TABLE IF NOT EXISTS tadecabrod (
  dccoddcr INT NOT NULL PRIMARY KEY,
  dccodcro VARCHAR(10) NOT NULL,
  dccodrut VARCHAR(10) NOT NULL,
  dchordcr TIME NOT NULL,
  dcdiadcr INT NOT NULL,
  dcorddcr INT NOT NULL,
  dcdesdia VARCHAR(20) NOT NULL
);

CREATE TABLE IF NOT EXISTS tadespac (
  dpcoddep INT NOT NULL,
  dpfecdep DATE NOT NULL,
  dphordep TIME NOT NULL,
  dpcodveh VARCHAR(10) NOT NULL,
  dpcodrut VARCHAR(10) NOT NULL,
  dpcodage VARCHAR(10) NOT NULL,
  dpdesdep VARCHAR(100) NOT NULL,
  dpcodcaj VARCHAR(5) NOT NULL,
  dpestdep CHAR(1) NOT NULL,
  dpcodope VARCHAR(20) NOT NULL,
  dpcodcon VARCHAR(20) NOT NULL,
  dpestexp CHAR(1) NOT NULL,
  dpplaveh VARCHAR(10) NOT NULL,
  dpcanpue INT NOT NULL,
  dphorpro TIME NOT NULL,
  dptipdep CHAR(1) NOT NULL,
  dpcodrod VARCHAR(10) NOT NULL,
  PRIMARY KEY (dpcodage, dpcoddep)
);

CREATE TABLE IF NOT EXISTS tatiquet (
  ticodtiq INT NOT NULL,
  ticodage VARCHAR(10) NOT NULL,
  tinumpue INT NOT NULL,
  titottiq DECIMAL(12,2) NOT NULL,
  tiesttiq CHAR(1) NOT NULL,
  PRIMARY KEY (ticodage, ticodtiq)
);

CREATE TABLE IF NOT EXISTS tadestiq (
  dtcodtiq INT NOT NULL,
  dttiqage VARCHAR(10) NOT NULL,
  dtcoddep INT NOT NULL,
  dtfecdep DATE NOT NULL,
  dtcodage VARCHAR(10) NOT NULL,
  dtcodope VARCHAR(20) NOT NULL,
  PRIMARY KEY (dttiqage, dtcodtiq)
);

CREATE TABLE IF NOT EXISTS taconcep (
  cpcodcpt VARCHAR(10) NOT NULL PRIMARY KEY,
  cpnomcpt VARCHAR(60) NOT NULL
);

CREATE TABLE IF NOT EXISTS tamovimi (
  macodmov INT NOT NULL PRIMARY KEY,
  manumdoc VARCHAR(20) NOT NULL,
  mafecmov DATE NOT NULL,
  macodage VARCHAR(10) NOT NULL,
  macodveh VARCHAR(10) NOT NULL,
  mausureg VARCHAR(20) NOT NULL,
  madesmov VARCHAR(200) NOT NULL,
  maestmov CHAR(1) NOT NULL
);

CREATE TABLE IF NOT EXISTS tadetamo (
  dmcodmov INT NOT NULL,
  dmcodcpt VARCHAR(10) NOT NULL,
  dmvaldmo DECIMAL(12,2) NOT NULL
);

CREATE TABLE IF NOT EXISTS tacomegrt (
  cecodceg INT NOT NULL,
  cecodage VARCHAR(10) NOT NULL,
  cefecceg DATE NOT NULL,
  cenomter VARCHAR(60) NOT NULL,
  cecodope VARCHAR(20) NOT NULL,
  cedesceg VARCHAR(200) NOT NULL,
  ceestceg CHAR(1) NOT NULL,
  PRIMARY KEY (cecodceg, cecodage)
);

CREATE TABLE IF NOT EXISTS tadetegrt (
  dccodceg INT NOT NULL,
  dccodage VARCHAR(10) NOT NULL,
  dccodcpt VARCHAR(10) NOT NULL,
  dcveldce DECIMAL(12,2) NOT NULL
);
