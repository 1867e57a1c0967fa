CREATE TABLE IF NOT EXISTS projects (
   id INT AUTO_INCREMENT PRIMARY KEY,
   name VARCHAR(200) NOT NULL,
   grouptype VARCHAR(40) NOT NULL,
   limited BOOLEAN DEFAULT FALSE NOT NULL
);
INSERT INTO projects (name, grouptype) SELECT 'Neues Projekt', 'ANONYMOUS_NOGROUPS' WHERE NOT EXISTS (SELECT 1 FROM projects);
CREATE TABLE IF NOT EXISTS istmoeglich (
   frageid INT NOT NULL,
   antwort VARCHAR(4000) NOT NULL,
   reihenfolge INT NOT NULL,
   gewicht INT,
   externalid VARCHAR(200),
   type INT NOT NULL,
   lang VARCHAR(2) NOT NULL
);
CREATE TABLE IF NOT EXISTS answerpermu (
   frageid INT NOT NULL,
   veranstaltungid INT NOT NULL,
   antwort VARCHAR(4000) NOT NULL,
   reihenfolge INT NOT NULL
);
CREATE TABLE IF NOT EXISTS preferences (
   contextid INT NOT NULL,
   name VARCHAR(200) NOT NULL,
   val CLOB,
   PRIMARY KEY (contextid, name)
);
CREATE TABLE IF NOT EXISTS fontentries (
   contextid INT NOT NULL,
   filename VARCHAR(255) NOT NULL,
   mimetype VARCHAR(100) NOT NULL,
   description VARCHAR(4000) NOT NULL,
   PRIMARY KEY (contextid, filename)
);
